/*
 * Runs one silent update check against the started backend and then drains the main looper. The
 * checker must then hold the announced version in getProvince and the APK address in getStreet,
 * and it must show the up-to-date toast.
 */
package com.example.timemarket.image;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.example.timemarket.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The silent update check reads the release that the backend replacement announces. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTaskTest {

	@Test
	public void versionCheckReadsTheServersRelease() throws Exception {
		AppDriver.startBackend();
		String server = System.getProperty("timemarket.server");
		VersionChecker checker = new VersionChecker(RuntimeEnvironment.getApplication(), false);
		new VersionCheckTask(checker).run();
		// Runs whatever was posted to the main looper, the toast included, before the assertions
		// read its results.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("1.0", checker.updateInfo.getProvince());
		assertEquals(server + "/timemarket.apk", checker.updateInfo.getStreet());
		assertEquals("该版本已经是最新版", ShadowToast.getTextOfLatestToast());
	}
}
