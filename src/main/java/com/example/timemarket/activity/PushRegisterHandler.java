package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONObject;

/**
 * Handler for the push registration reply, the second login step. Error codes are not checked
 * here, and the dialog is dismissed after every branch.
 */
class PushRegisterHandler extends Handler {

	private final LoginActivity activity;

	PushRegisterHandler(LoginActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		switch (msg.what) {
			//handleMessage（）方法内，接收msg，根据msg.what对不同消息分别处理
		case 1:
			try {
				JSONObject objData = new JSONObject(data.getString("data"));
				activity.enterMainActivity(objData);
				
			} catch (Exception e) {
				// A parse failure only prints the trace, and the user stays on the login screen
				// with no toast.
				e.printStackTrace();
			}
			break;
		default:
			// 访问网络失败
			AppUtils.showToast(activity, "\u7f51\u7edc\u4e0d\u592a\u597d\u54e6\uff0c\u8bf7\u68c0\u67e5~");
			break;
		}
		// This sits after the switch so that success, parse failure and network failure all close
		// the dialog; no branch may return early.
		activity.loadingDialog.dismiss();
	}

}
