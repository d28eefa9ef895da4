/*
 * Dialog button handler for UserInfoActivity whose only action is dismissing the dialog,
 * regardless of which button fired it.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final UserInfoActivity activity;

	CancelClickListener(UserInfoActivity userInfoActivity) {
		this.activity = userInfoActivity;

	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
