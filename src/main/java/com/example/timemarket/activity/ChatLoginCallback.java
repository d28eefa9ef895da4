/*
 * Chat SDK login callback. On success during a first run, it stores the account and password in
 * the application singleton, records the nickname and pushes it to the chat server, logging if
 * that update fails, then posts a ready toast. On error it only posts a failure toast, and
 * progress reports are ignored.
 */
package com.example.timemarket.activity;

import android.app.Activity;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.util.EMLog;
import com.example.timemarket.MyApplication;

class ChatLoginCallback implements EMCallBack {
	private final String account;
	private final String password;
	private final String nickname;
	private final Activity activity;

	ChatLoginCallback(String account, String password, String nickname, Activity activity) {
		this.account = account;
		this.password = password;
		this.nickname = nickname;
		this.activity = activity;
	}

	@Override
	public void onError(int arg0, String arg1) {
		// Toasts need a looper thread, so the work is posted to the activity's UI thread instead
		// of running on the callback's thread.
		activity.runOnUiThread(new ChatFailToastRunnable(this, activity));
	}

	@Override
	public void onProgress(int arg0, String arg1) {
	}

	@Override
	public void onSuccess() {
		// When LoginActivity.firstRun is false, a successful login changes nothing and shows no
		// toast.
		if (LoginActivity.firstRun) {
			MyApplication.getInstance().setUsername(account);
			MyApplication.getInstance().setPassword(password);
			MyApplication.currentUserNick = nickname;
			if (!EMChatManager.getInstance().updateCurrentUserNick(MyApplication.currentUserNick))
				EMLog.e("LoginActivity", "update current user nick fail");
			activity.runOnUiThread(new ChatReadyToastRunnable(this, activity));
		}
	}
}
