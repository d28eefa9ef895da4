/*
 * Dialog button that ends the recording activity through finish.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

class RecorderExitClickListener implements DialogInterface.OnClickListener{
	final RecorderVideoActivity activity;
	
	RecorderExitClickListener(RecorderVideoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	activity.finish();
	}

}
