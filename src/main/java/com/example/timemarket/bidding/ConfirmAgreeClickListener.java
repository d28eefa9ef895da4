/*
 * Positive button of the 同意免收 dialog: it builds a JSON body holding the product and user ids as
 * strings and runs a RequestTask for the "agreenotpay" action on a new thread.
 */
package com.example.timemarket.bidding;

import android.content.DialogInterface;

import com.example.timemarket.net.RequestTask;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmAgreeClickListener implements DialogInterface.OnClickListener {
	final ConfirmFreeClickListener owner;
	private final int productId;
	private final int userId;

	ConfirmAgreeClickListener(
			ConfirmFreeClickListener confirmFreeClickListener, int productid,
			int userid) {
		this.owner = confirmFreeClickListener;
		this.productId = productid;
		this.userId = userid;
	}

	public void onClick(DialogInterface dialog, int which) {
		JSONObject json = new JSONObject();
		try {
			json.put("productid", productId + "");
			json.put("userid", userId + "");
			// owner.owner is the SellTimeAdapter behind the ConfirmFreeClickListener, whose
			// agreeHandler is handed to the task.
			Thread thread = new Thread(new RequestTask(
					owner.owner.agreeHandler, json, "agreenotpay"));
			thread.start();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
