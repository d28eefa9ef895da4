/*
 * Asks system services whether an active network is connected and whether the GPS location
 * provider is switched on.
 */
package com.example.timemarket.utils;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network the manager gives null, which counts as unavailable.
		return info != null && info.isConnected();
	}

	public static boolean isGpsEnabled(Context context) {
		return ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
}
