/*
 * Dialog button listener that closes the dialog and opens RechargeActivity from OpenVipActivity.
 */
package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.timemarket.R;

class GoRechargeListener implements DialogInterface.OnClickListener {
	final OpenVipActivity activity;

	GoRechargeListener(OpenVipActivity vipActivity) {
		activity = vipActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(activity, RechargeActivity.class);
		activity.startActivity(intent);
		// The enter and exit animations replace the default transition, and they are set right
		// after startActivity.
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
