package com.avos.avoscloud;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

// Stands in for the push service: records the default activity and the subscribed channels.
public class PushService {
	static Class<?> defaultCallback;
	static final Map<String, Class<?>> channels = new HashMap<String, Class<?>>();

	public static void setDefaultPushCallback(Context context, Class<?> cls) {
		defaultCallback = cls;
	}

	public static void subscribe(Context context, String channel, Class<?> cls) {
		channels.put(channel, cls);
	}
}
