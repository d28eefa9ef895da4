/*
 * Confirm handler for the three-wheel region popup. On click it copies the country, city and area
 * wheel positions into the caller's regionIndex array, writes the matching names to the builder's
 * target text view and closes the popup.
 */
package com.example.timemarket.picker;

import android.view.View;
import android.widget.PopupWindow;

import com.example.timemarket.data.RegionData;

import kankan.wheel.widget.WheelView;

class CityPickClickListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final int[] regionIndex;
	private final WheelView countryWheel;
	private final WheelView cityWheel;
	private final WheelView areaWheel;
	private final PopupWindow window;

	CityPickClickListener(WheelPickerBuilder owner, int[] regionIndex,
			WheelView countryWheel, WheelView cityWheel, WheelView areaWheel,
			PopupWindow window) {
		this.owner = owner;
		this.regionIndex = regionIndex;
		this.countryWheel = countryWheel;
		this.cityWheel = cityWheel;
		this.areaWheel = areaWheel;
		this.window = window;
	}

	@Override
	public void onClick(View v) {
		// regionIndex needs at least three slots and is filled in place. For example, positions 2,
		// 0 and 3 give {2, 0, 3} and the text provinces[2]-cities[2][0]-areas[2][0][3].
		regionIndex[0] = countryWheel.getCurrentItem();
		regionIndex[1] = cityWheel.getCurrentItem();
		regionIndex[2] = areaWheel.getCurrentItem();
		owner.target.setText(RegionData.provinces[countryWheel.getCurrentItem()]
				+ "-"
				+ RegionData.cities[countryWheel.getCurrentItem()][cityWheel
						.getCurrentItem()]
				+ "-"
				+ RegionData.areas[countryWheel.getCurrentItem()][cityWheel
						.getCurrentItem()][areaWheel.getCurrentItem()]);
		window.dismiss();
	}
}
