package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

// Stands in for the map SDK's reverse geocoding result (the stand-in geocoder never gives one).
public class ReverseGeoCodeResult extends SearchResult {
}
