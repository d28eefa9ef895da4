package com.example.timemarket.utils;

import android.app.Activity;
import android.os.Environment;

public class SdCardUtils {

	public static boolean hasSdCard() {
		// Only MEDIA_MOUNTED counts, so a read-only mount returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Whether a message's file can be fetched again: storage to keep it and a network to fetch it. */
	public static boolean isSdCardAvailable(Activity activity) {
		return hasSdCard() && NetworkUtils.isNetworkAvailable(activity);
	}
}
