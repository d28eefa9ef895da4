/*
 * Holds a postal location as province, city and street strings, each with a plain getter and
 * setter and no checks; any field stays null until set.
 */
package com.example.timemarket.bean;

public class Address {

    private String province; // 省比如山西, 台湾以及直辖市比如北京
    private String city; // 城市
    private String street; // 街道
    
    public String getProvince() {
        return province;
    }
    
    public void setProvince(String province) {
        this.province = province;
    }

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}
}
