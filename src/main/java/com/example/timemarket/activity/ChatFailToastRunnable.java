/*
 * Runnable that ChatLoginCallback.onError posts with runOnUiThread. It shows a fixed failure toast
 * through the application context rather than the activity itself.
 */
package com.example.timemarket.activity;

import android.app.Activity;

import com.example.timemarket.image.AppUtils;

class ChatFailToastRunnable implements Runnable {

	final ChatLoginCallback parent;
	private final Activity activity;

	ChatFailToastRunnable(ChatLoginCallback parent, Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	public void run() {
		AppUtils.showToast(activity.getApplicationContext(), "\u804a\u5929\u529f\u80fd\u63a5\u5165\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
	}
}
