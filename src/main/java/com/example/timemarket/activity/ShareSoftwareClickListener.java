package com.example.timemarket.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.example.timemarket.R;

/**
 * "分享软件" button of the chat dialog: opens sharing for request 8; a RESULT_OK unlocks the chat.
 */
class ShareSoftwareClickListener implements DialogInterface.OnClickListener{
	final UserInfoActivity activity;
	ShareSoftwareClickListener(UserInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 8 is the request code that UserInfoActivity's result handling has to match to unlock the
		// chat.
		activity.startActivityForResult(new Intent(activity, ShareSofewareActivity.class), 8);
		activity.overridePendingTransition(R.anim.tran_in, R.anim.tran_out);
	}
}
