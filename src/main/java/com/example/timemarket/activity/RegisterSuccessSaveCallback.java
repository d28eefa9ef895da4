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
		
		// add appends true to the "valid" array, then saves again in the background.
		installation.add("valid", true);

		installation.saveInBackground();		
	}

}
