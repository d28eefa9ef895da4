/*
 * Confirms a full withdrawal: closes the dialog, then requests the whole balance cast to int, so a
 * balance of 99.5 sends 99.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class WithdrawAllClickListener implements DialogInterface.OnClickListener {
	final WithdrawDeposit activity;

	WithdrawAllClickListener(WithdrawDeposit withdrawDeposit) {
		this.activity = withdrawDeposit;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.sendWithdrawRequest((int) activity.balance);
	}

}
