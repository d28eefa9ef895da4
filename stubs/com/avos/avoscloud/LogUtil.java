package com.avos.avoscloud;

import android.util.Log;

// Stands in for the push service's logger: writes to the Android log.
public class LogUtil {
	public static class log {
		public static void d(String tag, String msg) {
			Log.d(tag, msg);
		}
	}
}
