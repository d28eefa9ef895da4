/*
 * Dialog button listener that closes the dialog it belongs to and leaves MainActivity open.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	DismissClickListener( MainActivity activity ) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
