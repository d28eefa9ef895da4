/*
 * Handles the partner-info request result on the handler's thread and hands the parsed JSON to
 * ChatActivity.handlePartnerInfo. Any what other than 1 is treated as a network failure and shown
 * as a toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONObject;

/**
 * Only what 1 with error 0 reaches handlePartnerInfo; other error codes show nothing, and parse
 * failures are printed.
 */
class PartnerInfoHandler extends Handler {
	final ChatActivity activity;

	PartnerInfoHandler(ChatActivity chatActivity) {
		this.activity = chatActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Unlike the auth-status handler, no progress dialog is dismissed here.
		Bundle bundle = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.handlePartnerInfo(json);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			AppUtils.showToast(activity,"网络不太好哦，请检查~");
		}
	}

}
