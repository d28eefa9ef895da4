/*
 * Handles the reply to a remind-to-pay request. A message with what 1 holds a JSON string under
 * "data", whose "error" code picks a success toast (0) or an ErrorMessages toast. Other what
 * values bring the network toast.
 */
package com.example.timemarket.bidding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class RemindResultHandler extends Handler {
	final SellTimeAdapter adapter;

	RemindResultHandler(SellTimeAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject response = new JSONObject(data.getString("data"));
				int err = response.getInt("error");
				switch (err) {
					case 0:
						// The success text comes from the string resource remindpaysuccess, not
						// from a literal.
						AppUtils.showToast(adapter.context,
								adapter.context.getString(R.string.remindpaysuccess));
						break;
					default:
						AppUtils.showToast(adapter.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				// Parse failures are only logged and show no toast.
				e.printStackTrace();
			}
		} else
			AppUtils.showToast(adapter.context, "网络不太好哦，请检查~");
	}
}
