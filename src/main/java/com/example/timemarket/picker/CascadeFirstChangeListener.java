/*
 * Keeps a three-wheel cascade in step when the first wheel moves outside a drag. It reloads the
 * second wheel with the row of secondItems for the new position, then reloads the third wheel from
 * thirdItems at the positions of both wheels. It reads the owner's shared scrolling flag, which
 * the scroll listeners set during a drag.
 */
package com.example.timemarket.picker;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CascadeFirstChangeListener implements OnWheelChangedListener {
	final WheelPickerBuilder owner;
	private final WheelView secondWheel;
	private final String[][] secondItems;
	private final WheelView thirdWheel;
	private final String[][][] thirdItems;
	private final WheelView firstWheel;

	CascadeFirstChangeListener(WheelPickerBuilder owner, WheelView secondWheel, String[][] secondItems,
	                           WheelView thirdWheel, String[][][] thirdItems, WheelView firstWheel) {
		this.owner = owner;
		this.secondWheel = secondWheel;
		this.secondItems = secondItems;
		this.thirdWheel = thirdWheel;
		this.thirdItems = thirdItems;
		this.firstWheel = firstWheel;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Skipped mid-drag, because the scroll listener does the same refill once when the drag
		// ends.
		if (!this.owner.scrolling) {
			this.owner.setupWheelRow(this.secondWheel, this.secondItems, newValue);
			// Runs after setupWheelRow, so it reads the second wheel's position once that wheel's
			// new row is loaded.
			this.owner.setupWheelCell(this.thirdWheel, this.thirdItems, this.firstWheel.getCurrentItem(), this.secondWheel.getCurrentItem());
		}
	}
}
