/*
 * Reads the chat notification switches from the private "notification" preferences file.
 */
package com.example.timemarket.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** Chat notification switches, all on unless set off in the "notification" preferences. */
public class NotificationSettings {
	private final SharedPreferences prefs;

	private NotificationSettings(Context context) {
		prefs = context.getSharedPreferences("notification", Context.MODE_PRIVATE);
	}

	/**
	 * Each call builds a new instance; all of them read the same named preferences and hold no
	 * state of their own.
	 */
	public static NotificationSettings getInstance(Context context) {
		return new NotificationSettings(context);
	}

	public boolean isNotifyEnabled() {
		// A missing key reads as true, so a switch is off only once false has been stored under
		// it.
		return prefs.getBoolean("notify", true);
	}

	public boolean isSoundEnabled() {
		return prefs.getBoolean("sound", true);
	}

	public boolean isVibrateEnabled() {
		return prefs.getBoolean("vibrate", true);
	}

	public boolean isSpeakerEnabled() {
		return prefs.getBoolean("speaker", true);
	}
}
