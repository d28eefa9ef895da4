// Replacement for the chat SDK, written from the app's calls.
package com.easemob.util;

import android.util.Log;

public class EMLog {
	public static boolean debug;

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}

	public static void d(String tag, String message) {
		if (debug)
			Log.d(tag, message);
	}
}
