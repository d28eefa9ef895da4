/*
 * Brackets a drag of the second wheel. On start, scrolling is set true so the change listeners
 * hold off. On finish, it is cleared and the third wheel is rebuilt once from thirdItems at the
 * final positions of the first and second wheels. The other two wheels keep their items.
 */
package com.example.timemarket.picker;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CascadeSecondScrollListener implements OnWheelScrollListener {
	final WheelPickerBuilder owner;
	private final WheelView thirdWheel;
	private final String[][][] thirdItems;
	private final WheelView firstWheel;
	private final WheelView secondWheel;

	CascadeSecondScrollListener(WheelPickerBuilder owner, WheelView thirdWheel, String[][][] thirdItems,
	                            WheelView firstWheel, WheelView secondWheel) {
		this.owner = owner;
		this.thirdWheel = thirdWheel;
		this.thirdItems = thirdItems;
		this.firstWheel = firstWheel;
		this.secondWheel = secondWheel;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		this.owner.scrolling = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		this.owner.scrolling = false;
		this.owner.setupWheelCell(this.thirdWheel, this.thirdItems, this.firstWheel.getCurrentItem(), this.secondWheel.getCurrentItem());
	}
}
