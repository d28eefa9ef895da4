/*
 * Handles replies to OpenVipActivity's VIP requests. It closes the loading dialog, passes replies
 * with error 0 to onVipInfoResult, and shows ErrorMessages text for other codes.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class VipHandler extends Handler {
	final OpenVipActivity activity;

	VipHandler(OpenVipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.loadingDialog.dismiss();
		Bundle bundle = msg.getData();
		// A what of 1 means the Bundle's "data" string holds the JSON body; any other value shows
		// only a network toast.
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.onVipInfoResult(json);
				} else
					AppUtils.showToast(activity, ErrorMessages.getMessage(error));
			} catch (Exception e) {
				// A body that is not JSON or lacks "error" closes the activity.
				e.printStackTrace();
				activity.finish();
			}

		} else
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
	}
}
