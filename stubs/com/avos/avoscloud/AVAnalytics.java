package com.avos.avoscloud;

import android.content.Context;

// Stands in for the push service's analytics: does nothing.
public class AVAnalytics {
	public static void enableCrashReport(Context context, boolean enable) {
	}
}
