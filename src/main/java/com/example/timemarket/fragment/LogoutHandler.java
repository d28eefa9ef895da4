package com.example.timemarket.fragment;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * "logout" reply: once the server has ended the session, the app logs out locally and opens the
 * login screen.
 */
class LogoutHandler extends Handler {
	final MyAppFragment fragment;

	LogoutHandler(MyAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				JSONObject jsonObject = new JSONObject(msg.getData().getString("data"));
				int err = jsonObject.getInt("error");
				if (err == 0) {
					// This runs only on error 0, before the local logout. On any other code the
					// user stays logged in.
					fragment.invalidateInstallation(jsonObject);
					fragment.logout();
				} else {
					AppUtils.showToast(fragment.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(fragment.context, "网络不太好哦，请检查~");
		}
	}
}
