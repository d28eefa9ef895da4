/*
 * Handles the server's reply to publishing time in PublishMytimeActivity. A what of 1 carries the
 * JSON body. Error 0 goes to onPublishSuccess, error 2210 asks the user for a profile photo, and
 * other codes get their text from ErrorMessages.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

/**
 * 发布时间服务器返回的响应
 * 
 */
class PublishHandler extends Handler {
	final PublishMytimeActivity activity;

	PublishHandler(PublishMytimeActivity publishActivity) {
		activity = publishActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Closes the loading dialog before the reply is handled.
		activity.loadingDialog.dismiss();
		Bundle bundle = msg.getData();
		// Any other what means no body came back, so only a network toast appears.
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle
						.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.onPublishSuccess(json);
				} else if (error == 2210) {
					AppUtils.showToast(activity, "您没有头像，请先上传头像再发布吧~");
				} else
					
					AppUtils.showToast(activity, ErrorMessages.getMessage(error));
			} catch (Exception e) {
				// A malformed body is only logged and nothing is shown, though the dialog is
				// already closed.
				e.printStackTrace();
			}

		} else
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
	}
}
