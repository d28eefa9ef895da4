/*
 * Dismisses the dialog on any button press, whichever button was pressed.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
	final UserInfoUpdateActivity activity;
	DialogDismissListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
