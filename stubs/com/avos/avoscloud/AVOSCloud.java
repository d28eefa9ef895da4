package com.avos.avoscloud;

import android.content.Context;

// Stands in for the push service's entry point: keeps the application context that receivers use.
public class AVOSCloud {
	public static Context applicationContext;

	public static void initialize(Context context, String appId, String appKey) {
		// The app id and key are ignored here, though the real service needs them to connect.
		applicationContext = context.getApplicationContext();
	}
}
