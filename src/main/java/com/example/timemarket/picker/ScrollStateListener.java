/*
 * Keeps the end-time wheel in step with the start-time wheel during flings. While scrolling, the
 * builder's flag stops WheelValueListener from rebuilding on every step. When scrolling ends, the
 * end wheel is rebuilt once.
 */
package com.example.timemarket.picker;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ScrollStateListener implements OnWheelScrollListener {
	final WheelPickerBuilder owner;
	private final String[] times;
	private final WheelView startWheel;
	private final WheelView endWheel;

	ScrollStateListener(WheelPickerBuilder owner, String[] times,
			WheelView startWheel, WheelView endWheel) {
		this.owner = owner;
		this.times = times;
		this.startWheel = startWheel;
		this.endWheel = endWheel;
	}

	@Override
	public void onScrollingStarted( WheelView wheel) {
		owner.scrolling = true;

	}

	@Override
	public void onScrollingFinished( WheelView wheel) {
		owner.scrolling = false;

		// Keeps the times from the start position on and resets the end wheel to 0. For example, a
		// start position of 3 shows times[3] onward.
		List arrayList = Arrays.asList(times).subList(
				startWheel.getCurrentItem(), times.length);
		String[] endTimes = new String[arrayList.size()];
		owner.setupWheel(endWheel, (String[]) arrayList.toArray(endTimes));

	}
}
