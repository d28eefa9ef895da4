/*
 * Feeds a wheel from RegionData.provinces. The item count is that array's length, and each item's
 * text is the entry at its index. The base text adapter draws that text into the row layout.
 */
package com.example.timemarket.picker;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.example.timemarket.R;
import com.example.timemarket.data.RegionData;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Wheel adapter listing RegionData.provinces, each shown in the country_layout row's country_name
 * text view.
 */
class CountryWheelAdapter extends AbstractWheelTextAdapter {
	final WheelPickerBuilder owner;
	/**
	 * Holds the array reference taken when the adapter is built, not a copy, so every index must
	 * stay below its length.
	 */
	private String[] countryNames = RegionData.provinces;

	protected CountryWheelAdapter(WheelPickerBuilder owner, Context context) {
		super(context, R.layout.country_layout, 0);
		this.owner = owner;
		setItemTextResource(R.id.country_name);
	}

	@Override
	public int getItemsCount() {
		return this.countryNames.length;
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		return super.getItem(index, cachedView, parent);
	}

	@Override
	protected CharSequence getItemText(int index) {
		return this.countryNames[index];
	}
}
