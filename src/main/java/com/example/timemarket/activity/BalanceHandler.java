/*
 * Handles the balance reply for BiddingActivity. It dismisses the progress dialog first, so every
 * path closes it. For what == 1 it parses the bundle's "data" string and passes it to
 * handleBalance when "error" is 0, or toasts the mapped error text otherwise.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.utils.ErrorMessages;

import org.json.JSONObject;

class BalanceHandler extends Handler {

	private final BiddingActivity activity;

	BalanceHandler(BiddingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle data = msg.getData();
		switch (msg.what) {
			//handleMessage（）方法内，接收msg，根据msg.what对不同消息分别处理
		case 1:
			try {
				JSONObject response = new JSONObject(data.getString("data"));
				int errorCode = response.getInt("error");
				if (errorCode == 0) {
					activity.handleBalance(response);
				} else {
					AppUtils.showToast(activity, ErrorMessages.getMessage(errorCode));
				}
			} catch (Exception e) {
				// A parse or handleBalance failure is only logged, and the activity is finished
				// without a toast.
				e.printStackTrace();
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
