package com.example.timemarket.activity;

import android.content.DialogInterface;

/**
 * Positive button of the winner dialog: sends affirmWinner for the viewed bidder.
 */
class ConfirmWinnerClickListener implements DialogInterface.OnClickListener{
	final UserInfoActivity activity;
	ConfirmWinnerClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog is closed first, and only then is the request sent for the viewed bidder.
		dialog.dismiss();
		activity.requestAffirmWinner();
	}
}
