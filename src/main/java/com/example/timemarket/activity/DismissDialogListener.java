/*
 * Dialog button listener for OpenVipActivity whose click only dismisses the dialog it belongs to.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final OpenVipActivity activity;

	DismissDialogListener(OpenVipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
