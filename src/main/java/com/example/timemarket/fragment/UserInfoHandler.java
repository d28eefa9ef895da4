/*
 * Runs on the thread whose looper was current when the handler was created. msg.what 1 carries the
 * reply JSON string under "data" in the bundle. Any other value is treated as a failed request.
 */
package com.example.timemarket.fragment;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.activity.MainActivity;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * "reqUserinfo" reply: stops the spinner, then binds the user's data, or shows the conflict
 * dialog (203, logged in elsewhere) or the error.
 */
class UserInfoHandler extends Handler {
	final MyAppFragment fragment;

	UserInfoHandler(MyAppFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		// This runs first, so the spinner stops on every path, including errors.
		fragment.refreshLayout.setRefreshing(false);
		if (msg.what == 1) {
			try {
				JSONObject jsonObject = new JSONObject(msg.getData().getString("data"));
				int err = jsonObject.getInt("error");
				if (err == 0) {
					// The reply is stored before bindUserInfo is called.
					fragment.userInfo = jsonObject;
					fragment.bindUserInfo();
				} else if (err == 203) {
					MainActivity.showConflictDialog(fragment.getActivity());
				} else {
					AppUtils.showToast(fragment.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				// A malformed reply is only printed, and no toast is shown.
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(fragment.context, "网络不太好哦，请检查~");
		}
	}
}
