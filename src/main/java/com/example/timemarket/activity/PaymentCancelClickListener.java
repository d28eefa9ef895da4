package com.example.timemarket.activity;

import android.content.DialogInterface;

/**
 * The cancel button of the voucher payment dialog only closes the dialog and leaves the bid unsent.
 */
class PaymentCancelClickListener implements DialogInterface.OnClickListener {

	final BiddingActivity activity;

	PaymentCancelClickListener(BiddingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Closing the dialog is the whole effect, and no checkBid call follows.
		dialog.dismiss();
	}

}
