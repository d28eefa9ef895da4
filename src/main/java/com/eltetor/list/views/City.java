/*
 * Plain holder for one city row: the AllNameSort and CityName values read by CityList's queries.
 */
package com.eltetor.list.views;

public class City {
	private String allNameSort;
	private String cityName;


	public String getAllNameSort() {
		return allNameSort;
	}
	public void setAllNameSort(String allNameSort) {
		this.allNameSort = allNameSort;
	}
	public String getCityName() {
		return cityName;
	}
	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

}
