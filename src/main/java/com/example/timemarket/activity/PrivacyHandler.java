/*
 * Handles the reply to a privacy change on the handler's thread. Error 0 passes the JSON to
 * onPrivacyResult, any other code shows a failure toast, and a what other than 1 shows a network
 * toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONObject;

/**
 * 设置隐私服务器返回的信息
 * 
 */
class PrivacyHandler extends Handler {
	final PrivacySettingActivity activity;

	PrivacyHandler(PrivacySettingActivity settingActivity) {
		activity = settingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.onPrivacyResult(json);
				} else
					AppUtils.showToast(activity, "抱歉，隐私更改失败");
			} catch (Exception e) {
				// A body that is not JSON or lacks "error" is only logged, and the screen stays as
				// it was.
				e.printStackTrace();
			}
		} else
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
	}
}
