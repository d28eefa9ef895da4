package com.avos.avoscloud;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

// Stands in for the push service's installation: an id generated once and kept in preferences;
// put() keeps the key's value; a save has nowhere to go and calls back on the main thread.
public class AVInstallation {
	private static AVInstallation current;
	private final String installationId;
	final Map<String, Object> values = new HashMap<String, Object>();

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

	public synchronized void put(String key, Object value) {
		values.put(key, value);
	}

	public void saveInBackground() {
	}

	public void saveInBackground(final SaveCallback callback) {
		new Handler(Looper.getMainLooper()).post(() -> callback.done(null));
	}
}
