/*
 * Negative button of the 同意免收 confirmation built by ConfirmFreeClickListener; it only dismisses
 * the dialog and sends no request.
 */
package com.example.timemarket.bidding;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final ConfirmFreeClickListener owner;

	CancelDialogClickListener(ConfirmFreeClickListener confirmFreeClickListener) {
		owner = confirmFreeClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
