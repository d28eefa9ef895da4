package com.example.timemarket.activity;

import android.content.DialogInterface;

/**
 * Checks the bid on the voucher path with the amount left to pay after the voucher.
 */
class PaymentConfirmClickListener implements DialogInterface.OnClickListener{
	final BiddingActivity activity;
	/**
	 * Fixed when the dialog is built, so later edits to the bid do not change it.
	 */
	private final int amount;
	PaymentConfirmClickListener(BiddingActivity activity,int amount){
		this.activity = activity;
		this.amount = amount;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.checkBid(amount,true);
	}
}
