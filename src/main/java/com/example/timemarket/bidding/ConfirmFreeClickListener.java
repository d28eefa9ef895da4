/*
 * Asks the seller to confirm waiving payment (同意免收) in an iPhone-style dialog. No dismisses it
 * through CancelDialogClickListener; Yes sends the request through ConfirmAgreeClickListener,
 * which reaches this listener's SellTimeAdapter for its handler.
 */
package com.example.timemarket.bidding;

import android.view.View;

import cn.fiker.lib.iphoneDialog.IphoneDialogBuilder;

import com.example.timemarket.R;

class ConfirmFreeClickListener implements View.OnClickListener {

	final SellTimeAdapter owner;
	private final int productId;
	private final int userId;

	ConfirmFreeClickListener(SellTimeAdapter sellTimeAdapter, int productid,
			int userId) {
		owner = sellTimeAdapter;

		this.productId = productid;
		this.userId = userId;

	}

	public void onClick(View view) {
		IphoneDialogBuilder iphoneStyleDialog = new IphoneDialogBuilder(owner.context);
		iphoneStyleDialog.setTitle("同意免收").setMessage(R.string.agressfree)
				.setNegativeButton(R.string.no, new CancelDialogClickListener(this))
				.setPositiveButton(R.string.yes, new ConfirmAgreeClickListener(this, productId, userId))
				.show();
	}

}
