package com.example.timemarket.activity;

import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

/**
 * Avatar upload after "register": what 1 finishes the registration; a failure leaves the form,
 * whose submit button then retries the upload only.
 */
class AvatarUploadResultHandler extends Handler {
	final RegisterTwoActivity activity;

	AvatarUploadResultHandler(RegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Dismissed before branching so the dialog closes on both outcomes.
		activity.uploadDialog.dismiss();
		if (msg.what == 1) {
			activity.onRegisterSuccess();
		} else {
			// Registration is left unfinished here, and the form stays open for another submit.
			AppUtils.showToast(activity, "头像上传失败，请重新提交");
		}
	}
}
