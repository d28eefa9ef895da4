package com.avos.avoscloud;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

// Stands in for the push service's installation: an id generated once and kept in preferences;
// add() appends to the key's list, put() makes the value its only one; a save has nowhere to go
// and calls back on the main thread.
public class AVInstallation {
	private static AVInstallation current;
	private final String installationId;
	final Map<String, List<Object>> values = new HashMap<String, List<Object>>();

	private AVInstallation(String installationId) {
		this.installationId = installationId;
	}

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null) {
			SharedPreferences prefs = AVOSCloud.applicationContext
					.getSharedPreferences("avoscloud_installation", 0);
			String id = prefs.getString("installationId", null);
			if (id == null) {
				id = UUID.randomUUID().toString().replace("-", "");
				prefs.edit().putString("installationId", id).commit();
			}
			current = new AVInstallation(id);
		}
		return current;
	}

	public String getInstallationId() {
		return installationId;
	}

	public synchronized void add(String key, Object value) {
		if (!values.containsKey(key))
			values.put(key, new ArrayList<Object>());
		values.get(key).add(value);
	}

	public synchronized void put(String key, Object value) {
		values.put(key, new ArrayList<Object>(Arrays.asList(value)));
	}

	public void saveInBackground() {
	}

	public void saveInBackground(final SaveCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.done(null));
	}
}
