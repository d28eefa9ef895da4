// Replacement for the chat SDK, written from the app's calls.
package com.easemob.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	/** "刚刚" within a minute, "N分钟前" within the hour, else the time, with the day if not today. */
	public static String getTimestampString(Date date) {
		long ago = System.currentTimeMillis() - date.getTime();
		if (ago >= 0 && ago < 60000)
			return "刚刚";
		if (ago >= 0 && ago < 3600000)
			return ago / 60000 + "分钟前";
		Calendar then = Calendar.getInstance(), today = Calendar.getInstance();
		then.setTime(date);
		int days = today.get(Calendar.DAY_OF_YEAR) - then.get(Calendar.DAY_OF_YEAR);
		String pattern = today.get(Calendar.YEAR) != then.get(Calendar.YEAR) ? "yyyy年M月d日 HH:mm"
				: days == 0 ? "HH:mm" : days == 1 ? "昨天 HH:mm" : "M月d日 HH:mm";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}
}
