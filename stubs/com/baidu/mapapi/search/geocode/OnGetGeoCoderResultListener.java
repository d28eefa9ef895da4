package com.baidu.mapapi.search.geocode;

// Stands in for the map SDK's geocoding listener.
public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
