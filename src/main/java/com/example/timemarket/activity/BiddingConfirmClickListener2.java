package com.example.timemarket.activity;

import android.content.DialogInterface;

/**
 * Confirms the bid at the stored position; true is passed through unchanged.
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
		activity.confirmBid(position,true);
	}
}
