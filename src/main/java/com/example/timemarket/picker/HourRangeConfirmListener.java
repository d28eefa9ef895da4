package com.example.timemarket.picker;

import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.timemarket.R;
import com.example.timemarket.image.AppUtils;

import kankan.wheel.widget.WheelView;

/**
 * Confirms an hour range picked on two wheels: the end label is taken from an offset into
 * endLabels, so the end is always at or after the start.
 */
class HourRangeConfirmListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final String[] startLabels;
	private final WheelView startWheel;
	private final String[] endLabels;
	private final WheelView endWheel;
	private final int startOffset;
	private final TextView resultView;
	private final PopupWindow popup;

	HourRangeConfirmListener(WheelPickerBuilder owner, String[] startLabels, WheelView startWheel,
	                         String[] endLabels, WheelView endWheel, int startOffset, TextView resultView, PopupWindow popup) {
		this.owner = owner;
		this.startLabels = startLabels;
		this.startWheel = startWheel;
		this.endLabels = endLabels;
		this.endWheel = endWheel;
		this.startOffset = startOffset;
		this.resultView = resultView;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String startLabel = startLabels[startWheel.getCurrentItem()];
		// The end index is the start index plus the second wheel's position, so endLabels must
		// be at least as long as that sum can reach.
		String endLabel = endLabels[startWheel.getCurrentItem() + endWheel.getCurrentItem()];
		String duration = AppUtils.calculateHoursBetween(startLabel, endLabel);

		this.owner.target.setText(new StringBuilder(String.valueOf(startLabel)).append("~").append(endLabel).toString());
		this.owner.target.setTextColor(this.owner.context.getResources().getColor(R.color.publish_input_p));
		// The numbers are startOffset plus the wheel index; e.g. startOffset 8, start index 1, second
		// index 3 gives 9 and 12.
		int startValue = this.startOffset + startWheel.getCurrentItem();
		int endValue = this.startOffset + startWheel.getCurrentItem() + endWheel.getCurrentItem();
		// Tag holds the zero-padded start and end hours as "start,end"
		this.owner.target.setTag(new StringBuilder(String.valueOf(startValue <= 9 ? "0" + startValue : startValue)).append(",")
				.append(endValue <= 9 ? "0" + endValue : endValue).toString());
		Log.e("tag", this.owner.target.getTag().toString());

		this.resultView.setText("(" + duration + "小时)");
		this.popup.dismiss();
	}
}
