package com.baidu.mapapi.search.core;

// Stands in for the map SDK's search result base: its error state.
public class SearchResult {
	public enum ERRORNO {
		NO_ERROR
	}

	public ERRORNO error;
}
