/*
 * Rebuilds the end-time wheel whenever the start wheel's value changes outside a fling, listing
 * times from the new start position on.
 */
package com.example.timemarket.picker;

import java.util.Arrays;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class WheelValueListener implements OnWheelChangedListener{
	final WheelPickerBuilder owner;
	private final String[] times;
	private final WheelView wheel_endTime;

	WheelValueListener(WheelPickerBuilder owner, String[] times,
			WheelView wheel_endTime) {
		this.owner = owner;
		this.times = times;
		this.wheel_endTime = wheel_endTime;
	}

	@Override
	public void onChanged(WheelView wheel,int oldValue, int newValue) {
		// During a fling, ScrollStateListener rebuilds once at the end, so changes at each step
		// are skipped here.
		if(!owner.scrolling){
			List arrayList = Arrays.asList(times).subList(
					newValue, times.length);
			String[] endTimes = new String[arrayList.size()];
			owner.setupWheel(wheel_endTime,(String[]) arrayList.toArray(endTimes));
		}
	}
}
