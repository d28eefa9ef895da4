// Replacement for the chat SDK, written from the app's calls.
package com.easemob.chat;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.easemob.util.EMLog;

import java.util.ArrayList;
import java.util.List;

public class EMChat {
	private static final EMChat instance = new EMChat();
	Context context;
	Handler main;
	/** Activities started and not stopped: the app is in the foreground while above 0. */
	int started;
	private boolean appInited;
	private final List<Intent> pending = new ArrayList<>();

	public static EMChat getInstance() {
		return instance;
	}

	/** Once per process, from Application.onCreate: starts an empty chat server. */
	public void init(Context context) {
		this.context = context.getApplicationContext();
		main = new Handler(Looper.getMainLooper());
		started = 0;
		appInited = false;
		pending.clear();
		EMChatManager.instance = new EMChatManager();
		((Application) this.context).registerActivityLifecycleCallbacks(new Foreground());
	}

	public void setDebugMode(boolean debug) {
		EMLog.debug = debug;
	}

	/** The app's receivers are registered: broadcasts held back until now go out. */
	public void setAppInited() {
		appInited = true;
		for (Intent intent : pending)
			context.sendOrderedBroadcast(intent, null);
		pending.clear();
	}

	/** On the main thread. */
	void broadcast(String action, String msgId, String from) {
		Intent intent = new Intent(action).putExtra("msgid", msgId).putExtra("from", from);
		if (appInited)
			context.sendOrderedBroadcast(intent, null);
		else
			pending.add(intent);
	}

	private class Foreground implements Application.ActivityLifecycleCallbacks {
		public void onActivityStarted(Activity activity) {
			started++;
		}

		public void onActivityStopped(Activity activity) {
			started--;
		}

		public void onActivityCreated(Activity activity, Bundle state) {}

		public void onActivityResumed(Activity activity) {}

		public void onActivityPaused(Activity activity) {}

		public void onActivitySaveInstanceState(Activity activity, Bundle state) {}

		public void onActivityDestroyed(Activity activity) {}
	}
}
