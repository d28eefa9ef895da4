/*
 * A single Robolectric test method does the start in order: the server property is set before the
 * launcher activity is built, so its first requests reach the in-process server. The decor view is
 * then drawn into a bitmap, and its visible texts are listed depth first.
 */
package com.example.timemarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start command (README), not a test: starts the backend replacement on this machine,
 * points the app at it, launches the manifest's launcher activity under Robolectric, writes a
 * screenshot to target/start.png and prints the texts on screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		// Must come before the activity is created, since ErrorMessages.getUrl reads the property
		// on every request.
		System.setProperty("timemarket.server", "http://localhost:" + backend.BackendServer.start());
		Context context = RuntimeEnvironment.getApplication();
		// The class to start is read from the manifest's launch intent, so the command follows
		// whichever activity the manifest names as launcher.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Runs work posted during creation so the screen has settled before the capture.
		ShadowLooper.idleMainLooper();
		View decor = activity.getWindow().getDecorView();
		// The class's NATIVE graphics mode lets draw produce real pixels; the bitmap takes the
		// decor's laid-out size.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// FileOutputStream does not create folders, so target/ must already exist;
		// try-with-resources closes the stream.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + activity.getClass().getName() + ", screenshot target/start.png");
		printTexts(decor);
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped with its whole subtree, and empty texts are not
		// printed.
		if (view.getVisibility() != View.VISIBLE) return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
