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

	/** Cancels every alarm scheduleNativePush set for i. */
	public static void cancelAlarm(Context context, Intent intent, int i) {
		restrictToApp(context, intent);
		AlarmManager alarmmanager = (AlarmManager) (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Alarms match on request code plus the intent's action, package and component, not on
		// extras. Cancelling needs the same codes and action used when scheduling.
		for (int slot = 0; slot < 16; slot++)
			alarmmanager.cancel(PendingIntent.getBroadcast(context, i * 16 + slot, intent,
					android.app.PendingIntent.FLAG_UPDATE_CURRENT));
	}

	public static void scheduleAlarm(Context context, Intent intent, int i,
			long l) {
		restrictToApp(context, intent);
		PendingIntent pendingintent = PendingIntent.getBroadcast(context, i, intent,
				android.app.PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarmmanager = (AlarmManager) (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Type 0 is RTC_WAKEUP, so l is wall-clock milliseconds. FLAG_UPDATE_CURRENT means a
		// matching alarm is replaced and takes the new extras.
		alarmmanager.set(0, l, pendingintent);
	}

	public static void scheduleNativePush(Context context, JSONObject obj, int i,
			long l) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", 10);
		intent.putExtra("json", obj.toString());
		// The token is read when the alarm is scheduled, not when it fires.
		intent.putExtra("token", LoginActivity.token);
		// one request code per half-hour slot of i, so the reminders of one i don't replace one another
		scheduleAlarm(context, intent, i * 16 + (int) (l / 1800000L % 16), l);
	}
	
	/**
	 * These three methods give each product, type and half-hour slot its own request code
	 * (negative, apart from scheduleNativePush's), so one reminder doesn't replace another.
	 */
	public static void scheduleTypedPush(Context context, JSONObject obj, long l, int type, int id) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((id * 16 + (int) (l / 1800000L % 16)) * 32 + type), l);
	}
	public static void scheduleTypedPushSecond(Context context, JSONObject obj, long l, int type, int id) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((id * 16 + (int) (l / 1800000L % 16)) * 32 + type), l);
	}
	public static void scheduleTypedPushThird(Context context, JSONObject obj, long l, int type, int id) {
		Intent intent = new Intent();
		intent.setAction("com.timemart.nativePush");
		intent.putExtra("type", type);
		intent.putExtra("json", obj.toString());
		intent.putExtra("token", LoginActivity.token);
		scheduleAlarm(context, intent, -((id * 16 + (int) (l / 1800000L % 16)) * 32 + type), l);
	}
}
