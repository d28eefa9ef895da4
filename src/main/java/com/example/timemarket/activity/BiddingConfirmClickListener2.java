package com.example.timemarket.activity;

import android.content.DialogInterface;

/**
 * Checks the bid on the voucher path; position holds the amount left to pay after the voucher.
 */
class BiddingConfirmClickListener2 implements DialogInterface.OnClickListener{
	final BiddingActivity activity;
	private final int position;
	BiddingConfirmClickListener2(BiddingActivity activity,int position){
		this.activity = activity;
		this.position = position;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.checkBid(position,true);
	}
}
