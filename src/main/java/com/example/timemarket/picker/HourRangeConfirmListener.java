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
 * minuteLabels, so the end is always at or after the start.
 */
class HourRangeConfirmListener implements View.OnClickListener {
	final WheelPickerBuilder owner;
	private final String[] hourLabels;
	private final WheelView hourWheel;
	private final String[] minuteLabels;
	private final WheelView minuteWheel;
	private final int baseHour;
	private final TextView resultView;
	private final PopupWindow popup;

	HourRangeConfirmListener(WheelPickerBuilder owner, String[] hourLabels, WheelView hourWheel,
	                         String[] minuteLabels, WheelView minuteWheel, int baseHour, TextView resultView, PopupWindow popup) {
		this.owner = owner;
		this.hourLabels = hourLabels;
		this.hourWheel = hourWheel;
		this.minuteLabels = minuteLabels;
		this.minuteWheel = minuteWheel;
		this.baseHour = baseHour;
		this.resultView = resultView;
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {
		String startLabel = hourLabels[hourWheel.getCurrentItem()];
		// The end index is the start index plus the second wheel's position, so minuteLabels must
		// be at least as long as that sum can reach.
		String endLabel = minuteLabels[hourWheel.getCurrentItem() + minuteWheel.getCurrentItem()];
		String duration = AppUtils.calculateHoursBetween(startLabel, endLabel);

		this.owner.target.setText(new StringBuilder(String.valueOf(startLabel)).append("~").append(endLabel).toString());
		this.owner.target.setTextColor(this.owner.context.getResources().getColor(R.color.publish_input_p));
		// Numeric hours are baseHour plus the wheel index; e.g. baseHour 8, start index 1, second
		// index 3 gives 9 and 12.
		int startValue = this.baseHour + hourWheel.getCurrentItem();
		int endValue = this.baseHour + hourWheel.getCurrentItem() + minuteWheel.getCurrentItem();
		// Tag holds the zero-padded start and end hours as "start,end"
		this.owner.target.setTag(new StringBuilder(String.valueOf(startValue <= 9 ? "0" + startValue : startValue)).append(",")
				.append(endValue <= 9 ? "0" + endValue : endValue).toString());
		Log.e("tag", this.owner.target.getTag().toString());

		this.resultView.setText("(" + duration + "小时)");
		this.popup.dismiss();
	}
}
