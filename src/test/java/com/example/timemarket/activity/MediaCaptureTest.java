/*
 * Starts a verification-video recording in RecorderVideoActivity, then moves the main looper's
 * clock forward to pass the ten-second limit. It checks the countdown text, that the recorder
 * field is cleared, and the OK result carrying a uri. Time moves only when the test idles the
 * looper, so the countdown and the automatic stop run inside those idleFor calls.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.SurfaceView;

import com.example.timemarket.R;

import java.io.File;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/** Recording the verification video stops by itself after ten seconds. */
@RunWith(RobolectricTestRunner.class)
public class MediaCaptureTest {

    /**
     * Polls at most 50 times, 100 ms apart (about 5 s), running queued main-looper work each
     * round. If the activity never finishes it simply returns, and the result assertions then
     * fail.
     */
    private static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void recordingStopsAfterTenSecondsAndIsSentBack() throws Exception {
        RecorderVideoActivity activity = Robolectric.buildActivity(RecorderVideoActivity.class,
                new Intent().putExtra("recorderVideoPath", File.createTempFile("authen", ".mp4").getPath())).setup().get();
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.sv_preview)).getHolder());
        activity.findViewById(R.id.btn_record).performClick();
        // After 9 of the 10 seconds one second is left on the countdown. Two more seconds take it
        // past the limit, by which point the recorder field is null.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertEquals("到计时:1秒", activity.timerView.getText().toString());
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(activity.recorder);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntilFinishing(activity);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertTrue(Shadows.shadowOf(activity).getResultIntent().hasExtra("uri"));
    }
}
