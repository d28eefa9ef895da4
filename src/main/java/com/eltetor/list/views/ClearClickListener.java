package com.eltetor.list.views;

import android.view.View;

/**
 * Closes the city list when the clear button is tapped, without setting a result.
 */
class ClearClickListener implements View.OnClickListener {

	final CityList cityList;
	
	ClearClickListener(CityList list){
		this.cityList = list;
	}
	
	@Override
	public void onClick(View v) {
		cityList.finish();
	}

}
