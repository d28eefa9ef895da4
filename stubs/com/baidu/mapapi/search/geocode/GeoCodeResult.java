package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

// Stands in for the map SDK's geocoding result (the stand-in geocoder never gives one).
public class GeoCodeResult extends SearchResult {
	public static class LatLng {
		public double latitude, longitude;
	}

	LatLng location;

	public LatLng getLocation() {
		return location;
	}
}
