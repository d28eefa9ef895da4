/*
 * Opens RefuseReasonActivity in complaint mode for one product and expects a result under request
 * code 18; the owning adapter's context must be an Activity.
 */
package com.example.timemarket.bidding;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.example.timemarket.R;
import com.example.timemarket.activity.RefuseReasonActivity;

class ComplaintClickListener implements View.OnClickListener {
	final SellTimeAdapter owner;
	private final int productId;

	ComplaintClickListener(SellTimeAdapter sellTimeAdapter, int productid) {
		owner = sellTimeAdapter;

		this.productId = productid;
	}

	public void onClick(View view) {
		Intent intent = new Intent(owner.context,
				RefuseReasonActivity.class);
		// Extras are matched by key string, so these keys, with their spelling, must match what
		// the receiving activity reads.
		intent.putExtra("isCompliaint", true);
		intent.putExtra("productid", productId + "");
		((Activity) owner.context).startActivityForResult(intent, 18);
		((Activity) owner.context).overridePendingTransition(R.anim.tran_in,
				R.anim.tran_out);
	}
}
