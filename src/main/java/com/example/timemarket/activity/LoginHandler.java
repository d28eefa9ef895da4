/*
 * Handles the login reply. When what == 1 and "error" is 0, it passes the parsed JSON to
 * handleLoginResponse and leaves the loading dialog showing. A server error code, a parse failure
 * and a network failure each dismiss the dialog.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class LoginHandler extends Handler {

	private final LoginActivity activity;

	LoginHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			try {
				JSONObject objData = new JSONObject(data.getString("data"));
				int errorCode = objData.getInt("error");
				if (errorCode == 0) {
					activity.handleLoginResponse(objData);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
					activity.loadingDialog.dismiss();
				}

			} catch (Exception e) {
				// A failure while parsing or in handleLoginResponse is logged and the dialog
				// dismissed. No toast is shown.
				e.printStackTrace();
				activity.loadingDialog.dismiss();
			}
			break;
		default:
			// 访问网络失败
			AppUtils.showToast(activity, "\u7f51\u7edc\u4e0d\u592a\u597d\u54e6\uff0c\u8bf7\u68c0\u67e5~");
			activity.loadingDialog.dismiss();
			break;
		}
	}

}
