package com.baidu.location;

// Stands in for the location SDK's fix. Type 161 is a fix (the only type callers accept); 62 is none.
public class BDLocation {
	private int locType = 62;
	private double latitude, longitude;
	private String province, city;

	BDLocation() {
	}

	public BDLocation(double latitude, double longitude, String province, String city) {
		this.locType = 161;
		this.latitude = latitude;
		this.longitude = longitude;
		this.province = province;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
}
