/*
 * Formats times for display. setCountdownText drives a live countdown on a TextView, replacing any
 * timer already attached through its tag. formatRelativeTime labels a timestamp as today,
 * yesterday, the day before or a month-day date, using the category from getDayCategory.
 */
package com.example.timemarket.utils;

import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {
    public static void setCountdownText(Date endDate, int mode, String finishText, View... views) {
        Object obj;
        if ((obj = ((TextView) views[0]).getTag()) != null) {
            CountDownLabelTimer oldTimer = (CountDownLabelTimer) obj;
            if (oldTimer != null) {
                oldTimer.cancel();
            }
        }
        final Date nowDate = new Date();
        final long interval = endDate.getTime() - nowDate.getTime();
        // An end date that has already passed only sets the finish text. The button or icon in
        // views is left untouched and no timer is started.
        if (interval <= 0) {
            ((TextView) views[0]).setText(finishText);
        } else {
            new CountDownLabelTimer(interval, 1000, mode, finishText, views).start();
        }
    }

    public static String formatRelativeTime(long time) {
        String result = "";
        int day = getDayCategory(time);
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(time);
        calendar.setTime(date);
        int hour = 0;
        switch (day) {
            // Today is shown as a 12-hour clock hour only. HOUR gives 0 for noon, shown as 12.
            case 0:
                // Only the hour is shown, on the 12-hour clock, and an AM time just after midnight
                // shows as 0.
                if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
                    hour = calendar.get(Calendar.HOUR);
                    result = "上午" + hour + "点";
                } else if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
                    hour = calendar.get(Calendar.HOUR) == 0 ? 12 : calendar.get(Calendar.HOUR);
                    result = "下午" + hour + "点";
                }
                break;
            case 1:
                result = "昨天"	+ new SimpleDateFormat("HH:mm").format(date);
                break;
            case 2:
                result = "前天"	+ new SimpleDateFormat("HH:mm").format(date);
                break;
            case 3:
                result = new SimpleDateFormat("MM月dd日").format(date);
                break;
        }
        return result;
    }

    /**
     * 判断一个时间相对于现在的时间是哪一天，其中今天，昨天，前天这3种特殊情况单独显示，其他的显示【MM月dd日】
     *
     * @param time long型时间
     * @return 今天，昨天，前天返回0，1，2，其他返回3
     */
    public static int getDayCategory(long time) {
        Calendar calendar = Calendar.getInstance();
        // record is the time elapsed since midnight in milliseconds, with the current milliseconds
        // ignored. At 10:30:00 it is 37800000, so a time 39600000 ms earlier is past it but within
        // one more day and yields 1. Future times give a negative difference and count as today.
        long record = (calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60
                + calendar.get(Calendar.MINUTE) * 60 + calendar
                .get(Calendar.SECOND)) * 1000;
        long long_nowTime = calendar.getTimeInMillis();
        if (long_nowTime - time < record) {
            return 0;
        } else if (long_nowTime - time < record + 24 * 60 * 60 * 1000) {
            return 1;
        } else if (long_nowTime - time < record + 24 * 60 * 60 * 1000 * 2) {
            return 2;
        } else {
            return 3;
        }
    }
}
