package com.example.timemarket.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Shows the picked birthday as "y-m-d" (month 1-based) and keeps it as local midnight in ms.
 */
class BirthdaySetListener implements DatePickerDialog.OnDateSetListener {
	final RegisterTwoActivity activity;

	BirthdaySetListener(RegisterTwoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		// The picker's month is 0-based, so March arrives as 2 and is shown as 3.
		activity.birthdayView.setText(year + "-" + (month + 1) + "-" + day);
		Calendar calendar = Calendar.getInstance();
		// clear() drops the current time of day, so the stored value is the picked day's local
		// midnight.
		calendar.clear();
		calendar.set(year, month, day);
		activity.birthday = calendar.getTimeInMillis();
	}
}
