package com.eltetor.list.views;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Returns the tapped city's AllNameSort value to the calling activity under the extra "city" with
 * result code 8, then closes the list.
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {
	
	final CityList cityList;
	
	CityItemClickListener(CityList list){
		this.cityList = list;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		City city = (City) cityList.listView.getAdapter().getItem(position);
		Intent data = new Intent();
		data.putExtra("city", city.getAllNameSort());
		cityList.setResult(8, data);
		cityList.finish();
		
	}

}
