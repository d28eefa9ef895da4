package com.baidu.mapapi;

import android.content.Context;

// Stands in for the map SDK's start-up; there is nothing to start.
public class SDKInitializer {
	public static void initialize(Context context) {
	}
}
