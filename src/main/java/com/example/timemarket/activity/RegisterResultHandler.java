package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * "register" reply: on success the token is kept and the avatar upload starts (the dialog stays
 * open until AvatarUploadResultHandler); otherwise the dialog closes with the reason.
 */
class RegisterResultHandler extends Handler {
	final RegisterTwoActivity activity;

	RegisterResultHandler(RegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				JSONObject resultJson = new JSONObject(msg.getData().getString("data"));
				int errorCode = resultJson.getInt("error");
				if (errorCode == 0) {
					activity.handleTokenResponse(resultJson);
					return;
				}
				// getMessage can throw, and the catch then skips this toast but still reaches the
				// dismiss.
				AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
		// Reached on every path except success: server error, parse failure and network failure.
		activity.uploadDialog.dismiss();
	}
}
