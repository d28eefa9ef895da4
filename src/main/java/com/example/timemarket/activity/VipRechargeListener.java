/*
 * Dialog button listener that sends a VIP recharge request for the logged-in user on a background
 * thread, using the type and amount fixed at construction. It then shows a loading dialog, and the
 * reply goes to vipInfoHandler.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

// 发送具体的充值
class VipRechargeListener implements DialogInterface.OnClickListener {
	final OpenVipActivity activity;
	private final String type;
	private final int money;

	VipRechargeListener(OpenVipActivity vipActivity, String type_, int money_) {
		activity = vipActivity;
		type = type_;
		money = money_;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		JSONObject bundle = new JSONObject();
		try {
			// userid and money are sent as strings, so an amount of 30 goes out as "30".
			bundle.put("userid", LoginActivity.userId + "");
			bundle.put("type", type);
			bundle.put("money", money + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If a JSONException occurs, it is only logged, and the request still goes out with the
		// fields already put.
		Thread t = new Thread(new RequestTask(activity.vipInfoHandler, bundle, "viprecharge"));
		t.start();
		activity.loadingDialog = AppUtils.createLoadingDialog(activity);
		activity.loadingDialog.show();
	}
}
