package com.baidu.mapapi.search.geocode;

// Stands in for the map SDK's geocoder. There is no map service here, so no request starts:
// geocode() answers false and the caller falls back to the device location.
public class GeoCoder {
	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
	}

	public boolean geocode(GeoCodeOption option) {
		return false;
	}

	public void destroy() {
	}
}
