/*
 * Dialog button listener that finishes MainActivity. It then calls overridePendingTransition right
 * after finish, so the alpha_in and alpha_out animations replace the default exit transition.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;

import com.example.timemarket.R;

class ExitClickListener implements DialogInterface.OnClickListener {
	final MainActivity activity;
	
	ExitClickListener( MainActivity activity ) {
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
	}
}
