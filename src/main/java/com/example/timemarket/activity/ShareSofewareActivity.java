package com.example.timemarket.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.timemarket.R;

/**
 * Shares the app through the system's share chooser; when the chooser closes it returns RESULT_OK
 * (UserInfoActivity then opens one free chat).
 */
public class ShareSofewareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, "我在用" + getString(R.string.app_name) + "：出售和竞拍你我的时间，快来一起玩吧！");
		// Request code 0 is not checked in onActivityResult.
		startActivityForResult(Intent.createChooser(send, "分享到"), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is ignored, so closing the chooser by any means, cancel included, reports
		// RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
