/*
 * Handles the balance reply for OpenVipActivity. With a what of 1, the "data" string is parsed;
 * error 0 passes the JSON to onBalanceResult, and other codes show ErrorMessages text. Otherwise a
 * network toast appears.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class VipResultHandler extends Handler {
	final OpenVipActivity activity;

	VipResultHandler(OpenVipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.onBalanceResult(json);
				} else
					AppUtils.showToast(activity, ErrorMessages.getMessage(error));
			} catch (Exception e) {
				// No dialog is closed here, and a body that cannot be parsed finishes the
				// activity.
				e.printStackTrace();
				activity.finish();
			}
		} else
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
	}
}
