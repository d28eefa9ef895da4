/*
 * Dialog button that dismisses its dialog and then calls sendVideo with a null argument.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class RecorderSendClickListener implements DialogInterface.OnClickListener{
	final RecorderVideoActivity activity;
	
	RecorderSendClickListener(RecorderVideoActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	activity.sendVideo(null);
	}

}
