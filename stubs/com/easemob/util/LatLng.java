// Replacement for the chat SDK, written from the app's calls.
package com.easemob.util;

public class LatLng {
	public final double latitude, longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
