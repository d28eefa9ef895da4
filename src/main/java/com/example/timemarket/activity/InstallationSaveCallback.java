package com.example.timemarket.activity;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.SaveCallback;

/**
 * Once the save callback fires, sets "valid" to true and saves again in the background. This
 * runs whether or not e is set.
 */
class InstallationSaveCallback extends SaveCallback {
	@Override
	public void done(AVException e) {
		AVInstallation avInstallation = AVInstallation.getCurrentInstallation();
		avInstallation.put("valid", true);
		avInstallation.saveInBackground();
	}
}
