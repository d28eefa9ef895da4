/*
 * Reloads the third wheel when the second wheel moves outside a drag. It picks the cell of
 * thirdItems by the first wheel's current position and the second wheel's new one. It also logs
 * that index pair for debugging.
 */
package com.example.timemarket.picker;

import android.util.Log;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CascadeSecondChangeListener implements OnWheelChangedListener {
	final WheelPickerBuilder owner;
	private final WheelView firstWheel;
	private final WheelView thirdWheel;
	private final String[][][] thirdItems;

	CascadeSecondChangeListener(WheelPickerBuilder owner, WheelView firstWheel, WheelView thirdWheel, String[][][] thirdItems) {
		this.owner = owner;
		this.firstWheel = firstWheel;
		this.thirdWheel = thirdWheel;
		this.thirdItems = thirdItems;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!this.owner.scrolling) {
			Log.d("country.getCurrentItem(),newValue", new StringBuilder(String.valueOf(this.firstWheel.getCurrentItem())).append(",").append(newValue).toString());
			// Uses newValue, the position the second wheel has just reached, instead of reading
			// the wheel again.
			this.owner.setupWheelCell(this.thirdWheel, this.thirdItems, this.firstWheel.getCurrentItem(), newValue);
		}
	}
}
