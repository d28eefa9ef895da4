/*
 * OK button of a dialog in UserInfoUpdateActivity. When from is 1 the screen simply finishes with
 * a fade. Any other value opens MainActivity first and then finishes with a slide.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.timemarket.R;

class UpdateDialogOkListener implements DialogInterface.OnClickListener{
	final UserInfoUpdateActivity activity;
	UpdateDialogOkListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(activity.from != 1){
			Intent homeIntent = new Intent(activity,MainActivity.class);
			activity.startActivity(homeIntent);
			activity.finish();
			// Called right after finish so that it sets the animation for this transition.
			activity.overridePendingTransition(R.anim.tran_in,R.anim.tran_out);
		}else{
			activity.finish();
			activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);
		}
	}
}
