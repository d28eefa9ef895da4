/*
 * Runs when an installation save finishes; whatever the outcome in e, it marks the current
 * installation valid and saves it again in the background.
 */
package com.example.timemarket.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

class RegisterSuccessSaveCallback extends SaveCallback {
	
	final RegisterSuccessActivity activity;
	
	RegisterSuccessSaveCallback(RegisterSuccessActivity activity){
		this.activity = activity;
	}
	@Override
	public void done(AVException e) {
		AVInstallation installation = AVInstallation.getCurrentInstallation();
		
		// Sets "valid" to true, then saves again in the background.
		installation.put("valid", true);

		installation.saveInBackground();		
	}

}
