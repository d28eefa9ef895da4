/*
 * Handles the feedback-submit reply. It dismisses the loading dialog first, so every branch closes
 * it. For what == 1 it parses the bundle's "data" JSON and calls showSubmitSuccess when "error" is
 * 0, or toasts the mapped error text.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class FeedbackHandler extends Handler {

	private final FeedbackActivity activity;

	FeedbackHandler(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// 取消对话框显示
		activity.loadingDialog.dismiss();

		Bundle data = msg.getData();
		switch (msg.what) {
		case 1:
			try {
				JSONObject objData = new JSONObject(data.getString("data"));
				int errorCode = objData.getInt("error");
				if (errorCode == 0) {
					activity.showSubmitSuccess(objData);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}

			} catch (Exception e) {
				// Any exception from parsing or showSubmitSuccess is logged, a fixed toast is
				// shown, and the activity is finished.
				e.printStackTrace();
				AppUtils.showToast(activity, "抱歉，返回数据处理异常");
				activity.finish();
			}
			break;
		default:
			// 访问网络失败
			AppUtils.showToast(activity, "\u7f51\u7edc\u4e0d\u592a\u597d\u54e6\uff0c\u8bf7\u68c0\u67e5~");
			break;
		}

	}

}
