/*
 * Brackets a drag of the first wheel. While the drag lasts, the owner's shared scrolling flag is
 * true, so the change listeners skip their refills. When the drag ends, the second and third
 * wheels are rebuilt once for the position where the first wheel stopped.
 */
package com.example.timemarket.picker;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CascadeFirstScrollListener implements OnWheelScrollListener {
	final WheelPickerBuilder owner;
	private final WheelView secondWheel;
	private final String[][] secondItems;
	private final WheelView firstWheel;
	private final WheelView thirdWheel;
	private final String[][][] thirdItems;

	CascadeFirstScrollListener(WheelPickerBuilder owner, WheelView secondWheel, String[][] secondItems,
	                      WheelView firstWheel, WheelView thirdWheel, String[][][] thirdItems) {
		this.owner = owner;
		this.secondWheel = secondWheel;
		this.secondItems = secondItems;
		this.firstWheel = firstWheel;
		this.thirdWheel = thirdWheel;
		this.thirdItems = thirdItems;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		this.owner.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Cleared first so that later change events go back to refilling the wheels.
		this.owner.scrolling = false;
		this.owner.setupWheelRow(this.secondWheel, this.secondItems, this.firstWheel.getCurrentItem());
		this.owner.setupWheelCell(this.thirdWheel, this.thirdItems, this.firstWheel.getCurrentItem(), this.secondWheel.getCurrentItem());
	}
}
