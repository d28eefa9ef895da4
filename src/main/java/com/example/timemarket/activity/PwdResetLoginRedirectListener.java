/*
 * Dialog button that sends the user from the reset screen to LoginActivity, finishes the reset
 * activity, and applies a fade transition.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.timemarket.R;

class PwdResetLoginRedirectListener implements DialogInterface.OnClickListener {
	
	final PwdResetActivity activity;
	
	PwdResetLoginRedirectListener(PwdResetActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.finish();
		// Called after startActivity and finish, so the alpha animations apply to this switch.
		activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);							
	}

}
