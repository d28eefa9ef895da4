/*
 * Toggles one entry of a multi-choice list. A click flips flags[index] between 0 and 1 and shows
 * or hides the check icon to match. It refuses to select once countSelected already reports limit
 * flags set.
 */
package com.example.timemarket.picker;

import android.view.View;
import android.widget.ImageView;

class ImageToggleListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final int[] flags;
	private final int index;
	private final int limit;
	private final ImageView icon;

	ImageToggleListener(WheelPickerBuilder owner, int[] flags, int index, int limit, ImageView icon) {
		this.owner = owner;
		this.flags = flags;
		this.index = index;
		this.limit = limit;
		this.icon = icon;
	}

	@Override
	public void onClick(View v) {
		if (this.flags[this.index] == 0) {
			// Only select while fewer than the allowed number are selected
			if (this.owner.countSelected(this.flags) < this.limit) {
				this.icon.setVisibility(View.VISIBLE);
				this.flags[this.index] = 1;
			}
		} else {
			// Deselecting is never limited, so the user can always free a slot.
			this.icon.setVisibility(View.GONE);
			this.flags[this.index] = 0;
		}
	}
}
