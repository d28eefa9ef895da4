package com.example.timemarket.picker;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Copies the toggle flags into the shared multiSelected array and lists the chosen labels.
 */
class MultiChoiceConfirmListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final String[] labels;
	private final int[] flags;
	private final TextView target;
	private final PopupWindow popup;

	MultiChoiceConfirmListener(WheelPickerBuilder owner, String[] labels, int[] flags, TextView target, PopupWindow popup) {
		this.owner = owner;
		this.labels = labels;
		this.flags = flags;
		this.target = target;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < this.labels.length; i++) {
			// The loop runs over labels, so flags and multiSelected must be at least as long as
			// labels.
			WheelPickerBuilder.multiSelected[i] = this.flags[i];
			if (this.flags[i] == 1) {
				// Each chosen label gets a trailing space, so the text ends with one; with nothing
				// chosen it is empty.
				sb.append(this.labels[i]).append(" ");
			}
		}
		this.target.setText(sb.toString());
		this.popup.dismiss();
	}
}
