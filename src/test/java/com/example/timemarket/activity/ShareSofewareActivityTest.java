/*
 * Starts the share screen, takes the chooser it launches for a result, and checks that the chooser
 * wraps a plain-text send. It then hands the chooser a result and checks what the screen returns
 * to its caller.
 */
package com.example.timemarket.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing the app (which unlocks one free chat) goes through the share chooser and reports success. */
@RunWith(RobolectricTestRunner.class)
public class ShareSofewareActivityTest {

	@Test
	public void sharesTextThroughChooserThenReturnsOk() {
		ShareSofewareActivity share = Robolectric.buildActivity(ShareSofewareActivity.class).setup().get();
		Intent chooser = shadowOf(share).getNextStartedActivityForResult().intent;
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("时间超市"));

		// The chooser answers RESULT_CANCELED, yet the screen must still finish with RESULT_OK, so
		// what the chooser reports does not change the outcome the caller sees.
		shadowOf(share).receiveResult(chooser, Activity.RESULT_CANCELED, null);
		assertTrue(share.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
	}
}
