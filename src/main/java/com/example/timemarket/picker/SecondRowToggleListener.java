package com.example.timemarket.picker;

import android.view.View;
import android.widget.ImageView;

/**
 * Same toggle rule as ImageToggleListener, for the pair popup's second row: deselect always,
 * select only while fewer than limit are set.
 */
class SecondRowToggleListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final int[] flags;
	private final int index;
	private final int limit;
	private final ImageView icon;

	/**
	 * flags is changed in place; the confirm listener reads the same values later.
	 */
	SecondRowToggleListener(WheelPickerBuilder owner, int[] flags, int index, int limit, ImageView icon) {
		this.owner = owner;
		this.flags = flags;
		this.index = index;
		this.limit = limit;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		// A flag of 0 means unselected; any other value is treated as selected.
		if (this.flags[this.index] == 0) {
			// With limit 2 and two flags already set, a tap on an unselected item does nothing and
			// gives no feedback.
			if (this.owner.countSelected(this.flags) < this.limit) {
				this.icon.setVisibility(View.VISIBLE);
				this.flags[this.index] = 1;
			}
		} else {
			this.icon.setVisibility(View.GONE);
			this.flags[this.index] = 0;
		}
	}
}
