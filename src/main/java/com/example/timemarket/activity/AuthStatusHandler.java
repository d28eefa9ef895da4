/*
 * Handles the auth-status request result on the handler's thread. The progress dialog is dismissed
 * first in every case. For what 1, the JSON in "data" goes to showAuthStatus when its error code
 * is 0; any other code shows ErrorMessages' text for it as a toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class AuthStatusHandler extends Handler {
	final VideoAuthenActivity activity;

	AuthStatusHandler(VideoAuthenActivity videoAuthenActivity) {
		this.activity = videoAuthenActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle bundle = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.showAuthStatus(json);
				} else {
					AppUtils.showToast(activity,
							ErrorMessages.getMessage(error));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}

}
