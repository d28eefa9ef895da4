/*
 * Sends a "remindpay" request for one product and user on a new thread, passing the owning
 * SellTimeAdapter's remindHandler to RequestTask.
 */
package com.example.timemarket.bidding;

import android.view.View;

import com.example.timemarket.image.AppUtils;
import com.example.timemarket.net.RequestTask;

import org.json.JSONObject;

class RemindPayClickListener implements View.OnClickListener {

	final SellTimeAdapter owner;
	private final int productId;
	private final int userId;

	RemindPayClickListener(SellTimeAdapter sellTimeAdapter, int productid,
			int userId) {
		owner = sellTimeAdapter;
		this.productId = productid;
		this.userId = userId;

	}

	public void onClick(View view) {
		JSONObject json = null;
		try {
			json = new JSONObject();
			json.put("productid", productId + "");
			json.put("userid", userId + "");
			Thread thread = new Thread(new RequestTask(owner.remindHandler, json,
					"remindpay"));
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showToast(owner.context, "请求提醒失败");
		}
	}

}
