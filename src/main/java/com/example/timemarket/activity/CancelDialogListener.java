/*
 * Dialog button listener for OpenVipActivity whose click only dismisses the dialog, leaving the
 * activity's state unchanged.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
	final OpenVipActivity activity;

	CancelDialogListener(OpenVipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
