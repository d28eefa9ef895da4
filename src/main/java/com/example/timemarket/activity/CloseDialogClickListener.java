/*
 * Dialog button listener that dismisses the dialog whichever button was pressed.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class CloseDialogClickListener implements DialogInterface.OnClickListener{
	final UserInterfaceActivity activity;
	CloseDialogClickListener(UserInterfaceActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
