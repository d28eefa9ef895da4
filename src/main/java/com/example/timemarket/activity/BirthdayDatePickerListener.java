/*
 * Takes the date chosen in a DatePickerDialog, shows it in birthdayText, and stores it in
 * activity.birthday as epoch milliseconds.
 */
package com.example.timemarket.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

class BirthdayDatePickerListener implements DatePickerDialog.OnDateSetListener{
	final UserInfoUpdateActivity activity;
	BirthdayDatePickerListener(UserInfoUpdateActivity activity){
		this.activity = activity;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		StringBuilder sb = new StringBuilder();
		// DatePicker months start at 0, so 1 is added. For example, 2000, 0, 5 gives "2000-1-5",
		// which the yyyy-MM-dd parser still accepts.
		String fullDate = sb.append(year).append("-").append((month+1)).append("-").append(day).toString();
		activity.birthdayText.setText(fullDate);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date date = format.parse(fullDate);
			// The text is parsed in the device's default time zone, so the stored value is local
			// midnight of that day.
			activity.birthday = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
