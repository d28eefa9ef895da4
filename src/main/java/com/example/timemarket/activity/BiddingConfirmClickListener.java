/*
 * Dialog button listener that asks the bidding activity to validate the bid, then dismisses the
 * dialog.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class BiddingConfirmClickListener implements DialogInterface.OnClickListener {
	
	final BiddingActivity activity;
	
	BiddingConfirmClickListener(BiddingActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.validateBid();
		dialog.dismiss();		
	}

}
