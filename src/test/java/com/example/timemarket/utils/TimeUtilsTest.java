/*
 * Checks the countdown that TimeUtils writes into a label and a button, and the relative-time text
 * and day category it gives for a timestamp. The countdown tests run the ticks by idling
 * Robolectric's main looper, and they pass the end time by advancing the looper's clock.
 */
package com.example.timemarket.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The countdown that the bid and sale screens show, and the bidders' relative times. */
@RunWith(RobolectricTestRunner.class)
public class TimeUtilsTest {

    @Test
    public void countdownTicksThenShowsFinishTextAndDisablesTheButton() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        Button bid = new Button(RuntimeEnvironment.getApplication());
        // One day plus 3661 s (1 h 1 min 1 s) plus 500 ms. The spare 500 ms keeps the first tick
        // at 01 seconds even if a few milliseconds pass before it runs.
        long dayAndABit = 24L * 3600 * 1000 + 3661 * 1000 + 500;
        TimeUtils.setCountdownText(new Date(System.currentTimeMillis() + dayAndABit), 0, "已截止", label, bid);
        ShadowLooper.idleMainLooper();
        assertEquals("还剩下1天01:01:01", label.getText().toString());
        assertTrue(bid.isEnabled());

        // Advances the looper clock to two seconds past the end time, so every pending tick,
        // including the final one, has run.
        ShadowLooper.idleMainLooper(dayAndABit + 2000, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("已截止", label.getText().toString());
        assertFalse(bid.isEnabled());
    }

    @Test
    public void aPastEndShowsTheFinishTextAtOnce() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        Button bid = new Button(RuntimeEnvironment.getApplication());
        // The end time has already passed, so the finish text must appear without any looper
        // idling.
        TimeUtils.setCountdownText(new Date(System.currentTimeMillis() - 1000), 0, "拍卖失败", label, bid);
        assertEquals("拍卖失败", label.getText().toString());
    }

    @Test
    public void relativeTimeNamesTodayYesterdayAndOlderDays() {
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        noon.set(Calendar.MINUTE, 30);
        long today = noon.getTimeInMillis();
        // a time later today still counts as today
        assertEquals("下午12点", TimeUtils.formatRelativeTime(today));
        // The test keeps minute 30 at 09:30, and subtracting whole days keeps it there, so the 昨天
        // and 前天 texts end in 09:30.
        noon.set(Calendar.HOUR_OF_DAY, 9);
        assertEquals("上午9点", TimeUtils.formatRelativeTime(noon.getTimeInMillis()));
        assertEquals("昨天09:30", TimeUtils.formatRelativeTime(noon.getTimeInMillis() - 24L * 3600 * 1000));
        assertEquals("前天09:30", TimeUtils.formatRelativeTime(noon.getTimeInMillis() - 48L * 3600 * 1000));
        assertEquals(3, TimeUtils.getDayCategory(noon.getTimeInMillis() - 72L * 3600 * 1000));
    }
}
