/*
 * Handles the reply to the submitself request that SellTimeAdapter sends once a state-0 slot's
 * start has passed. Error 0 is silent, other codes show an ErrorMessages toast, and a what other
 * than 1 shows the network toast.
 */
package com.example.timemarket.bidding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class SubmitSelfResultHandler extends Handler {
	final SellTimeAdapter adapter;

	SubmitSelfResultHandler(SellTimeAdapter adapter) {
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
						// Success needs no feedback; the row's text is already set by getView.
						break;
					default:
						AppUtils.showToast(adapter.context, ErrorMessages.getMessage(err));
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Unlike the sibling handlers, a parse failure here is also shown to the user.
				AppUtils.showToast(adapter.context, "抱歉，返回数据处理异常");
			}
		} else
			AppUtils.showToast(adapter.context, "网络不太好哦，请检查~");

	}
}
