/*
 * Receives the bid request's reply on the handler's thread and closes BiddingActivity's progress
 * dialog. A reply with error 0 goes to handleBidResult, and other error codes become a toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class BidHandler extends Handler {
	final BiddingActivity activity;

	BidHandler(BiddingActivity biddingActivity) {
		activity = biddingActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle bundle = msg.getData();
		// A what of 1 marks a reply whose Bundle holds the body as the "data" string; any other
		// value shows only a network toast.
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				int error = json.getInt("error");
				if (error == 0) {
					activity.handleBidResult(json);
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
