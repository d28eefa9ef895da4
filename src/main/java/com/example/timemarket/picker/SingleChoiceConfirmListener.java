/*
 * Confirms a single-choice wheel popup. A click writes the entry of items at the wheel's current
 * position into the target text view, then closes the popup.
 */
package com.example.timemarket.picker;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import kankan.wheel.widget.WheelView;

class SingleChoiceConfirmListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final TextView target;
	private final String[] items;
	private final WheelView wheel;
	private final PopupWindow popup;

	SingleChoiceConfirmListener(WheelPickerBuilder owner, TextView target, String[] items, WheelView wheel, PopupWindow popup) {
		this.owner = owner;
		this.target = target;
		this.items = items;
		this.wheel = wheel;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		// The wheel's position must be a valid index into items.
		this.target.setText(this.items[this.wheel.getCurrentItem()]);
		this.popup.dismiss();
	}
}
