package com.eltetor.list.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Reruns the city search on every edit, using the trimmed text, and replaces the activity's list
 * and adapter with the result.
 */
class CitySearchWatcher implements TextWatcher {
	
	final CityList cityList;
	
	CitySearchWatcher(CityList list) {
		this.cityList = list;
	}

	@Override
	public void afterTextChanged(Editable arg0) {
		String str = cityList.searchEdit.getText().toString().trim();
		// The list cleared here is the same one the current adapter holds.
		cityList.cities.clear();
		cityList.cities = cityList.searchCities(str);
		cityList.showCities(cityList.cities);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

}
