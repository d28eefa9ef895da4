/*
 * Runnable that ChatLoginCallback.onSuccess posts to the UI thread. It shows a fixed long-duration
 * toast through the application context once chat login has succeeded.
 */
package com.example.timemarket.activity;

import android.app.Activity;
import android.widget.Toast;

class ChatReadyToastRunnable implements Runnable {

	final ChatLoginCallback parent;
	private final Activity activity;

	ChatReadyToastRunnable(ChatLoginCallback parent, Activity activity) {
		this.parent = parent;
		this.activity = activity;
	}

	public void run() {
		Toast.makeText(activity.getApplicationContext(), "\u60a8\u53ef\u4ee5\u6b63\u5e38\u4f7f\u7528\u804a\u5929\u529f\u80fd\u5566",
				Toast.LENGTH_LONG).show();
	}
}
