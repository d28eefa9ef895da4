/*
 * Dialog button handler that closes its dialog, whichever button was pressed.
 */
package com.example.timemarket.picker;

import android.content.DialogInterface;

 class DismissListener implements DialogInterface.OnClickListener {
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
	}
}
