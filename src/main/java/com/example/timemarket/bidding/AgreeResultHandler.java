/*
 * Handles the reply to an agree request. A message with what 1 carries a JSON string under "data":
 * "error" 0 brings a success dialog, and any other code brings a toast from ErrorMessages. Any
 * other what value gets a network toast.
 */
package com.example.timemarket.bidding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.picker.MessageDialog;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class AgreeResultHandler extends Handler {
	final SellTimeAdapter adapter;

	AgreeResultHandler(SellTimeAdapter adapter) {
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
						MessageDialog.show(adapter.context, "同意免收成功");
						break;
					default:
						AppUtils.showToast(adapter.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				// A malformed reply or a missing "error" key is only logged, so the user sees
				// nothing.
				e.printStackTrace();
			}
		} else
			AppUtils.showToast(adapter.context, "网络不太好哦，请检查~");
	}
}
