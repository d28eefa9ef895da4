/*
 * Dialog button handler that opens OpenVipActivity from the UserInfoActivity with the tran_in and
 * tran_out animations; the dialog and button index are ignored.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.timemarket.R;

/**
 * "开通VIP" button of the chat dialog: opens the VIP screen.
 */
class VipOpenClickListener implements DialogInterface.OnClickListener{
	final UserInfoActivity activity;
	VipOpenClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startActivity(new Intent(activity, OpenVipActivity.class));
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
