/*
 * Dialog button listener that only dismisses its dialog; the stored bidding activity is not used
 * on click.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class BiddingCancelClickListener implements
		DialogInterface.OnClickListener {
	
	final BiddingActivity activity;
	
	BiddingCancelClickListener(BiddingActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();			
	}

}
