/*
 * Handles the withdraw request result after dismissing the progress dialog. For what 1, the "data"
 * string is parsed as JSON and passed to onWithdrawResponse; other values show the network toast.
 */
package com.example.timemarket.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.example.timemarket.image.AppUtils;

import org.json.JSONObject;

class WithdrawHandler extends Handler {
	final WithdrawDeposit activity;

	WithdrawHandler(WithdrawDeposit withdrawDeposit) {
		this.activity = withdrawDeposit;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.progressDialog.dismiss();
		Bundle bundle = msg.getData();
		if (msg.what == 1) {
			try {
				JSONObject json = new JSONObject(bundle.getString("data"));
				activity.onWithdrawResponse(json);
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.showToast(activity, "抱歉，返回数据处理异常");
			}
		} else {
			AppUtils.showToast(activity, "网络不太好哦，请检查~");
		}
	}
}
