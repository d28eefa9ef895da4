package com.baidu.mapapi.search.geocode;

// Stands in for the map SDK's geocoding request (city and address of the place).
public class GeoCodeOption {
	public GeoCodeOption city(String city) {
		return this;
	}

	public GeoCodeOption address(String address) {
		return this;
	}
}
