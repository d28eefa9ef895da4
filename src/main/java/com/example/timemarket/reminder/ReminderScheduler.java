package com.example.timemarket.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.example.timemarket.activity.LoginActivity;

import org.json.JSONObject;

public class ReminderScheduler {
	
	/**
	 * Only an intent with neither package nor component gets this app's package, so the broadcast
	 * reaches only this app's receivers. An explicit intent is left alone. The intent passed in is
	 * changed in place.
	 */
	private static Intent restrictToApp(Context context, Intent intent) {
		if (intent.getPackage() == null && intent.getComponent() == null) {
			intent.setPackage(context.getPackageName());
		}
		return intent;
	}

	/** Cancels every alarm scheduleNativePush set for productId. */
	public static void cancelAlarm(Context context, Intent intent, int productId) {
		restrictToApp(context, intent);
		AlarmManager alarmmanager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Alarms match on request code plus the intent's action, package and component, not on
		// extras. Cancelling needs the same codes and action used when scheduling.
		for (int slot = 0; slot < 16; slot++)
			alarmmanager.cancel(PendingIntent.getBroadcast(context, productId * 16 + slot, intent,
					PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public static void scheduleAlarm(Context context, Intent intent, int requestCode,
			long triggerAtMillis) {
		restrictToApp(context, intent);
		PendingIntent pendingintent = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmmanager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// RTC_WAKEUP: triggerAtMillis is wall-clock milliseconds. FLAG_UPDATE_CURRENT means a
		// matching alarm is replaced and takes the new extras.
		alarmmanager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingintent);
	}

	public static void scheduleNativePush(Context context, JSONObject obj, int productId,
			long triggerAtMillis) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", 10);
		intent.putExtra("json", obj.toString());
		// The token is read when the alarm is scheduled, not when it fires.
		intent.putExtra("token", LoginActivity.token);
		// one request code per half-hour slot of productId, so the reminders of one product don't replace one another
		scheduleAlarm(context, intent, productId * 16 + (int) (triggerAtMillis / 1800000L % 16), triggerAtMillis);
	}
	
	/**
	 * These three methods give each product, type and half-hour slot its own request code
	 * (negative, apart from scheduleNativePush's), so one reminder doesn't replace another.
	 */
	public static void scheduleTypedPush(Context context, JSONObject obj, long triggerAtMillis, int type, int productId) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((productId * 16 + (int) (triggerAtMillis / 1800000L % 16)) * 32 + type), triggerAtMillis);
	}
	public static void scheduleSafetyPush(Context context, JSONObject obj, long triggerAtMillis, int type, int productId) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((productId * 16 + (int) (triggerAtMillis / 1800000L % 16)) * 32 + type), triggerAtMillis);
	}
	public static void scheduleEndPush(Context context, JSONObject obj, long triggerAtMillis, int type, int productId) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((productId * 16 + (int) (triggerAtMillis / 1800000L % 16)) * 32 + type), triggerAtMillis);
	}
}
