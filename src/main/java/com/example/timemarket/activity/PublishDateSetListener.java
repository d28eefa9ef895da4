/*
 * Receives the date picked in a date dialog and writes it into a shared Calendar. It then updates
 * the publish activity: its isToday flag, the date label's text and colour, and selectDateHint as
 * a four-digit year followed by a two-digit month and day.
 */
package com.example.timemarket.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.example.timemarket.R;
import com.example.timemarket.data.LabelData;

import java.util.Calendar;

class PublishDateSetListener implements DatePickerDialog.OnDateSetListener {
	final PublishMytimeActivity activity;
	
	/**
	 * Calendar shared with the caller; only year, month and day are overwritten here, so its other
	 * fields, such as the time of day, keep their earlier values.
	 */
	private final Calendar calendar;
	
	PublishDateSetListener(PublishMytimeActivity activity, Calendar cal){
		this.activity = activity;
		this.calendar = cal;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		
		Calendar curCal = Calendar.getInstance();
		// hours between the chosen date and now
		float hoursAhead = (float)((calendar.getTimeInMillis()-curCal.getTimeInMillis())/3600000.0);
		// At most 1.5 hours ahead counts as today, and any past moment counts too because its
		// value is negative; picking tomorrow at the same time of day gives 24.0, so it is not
		// today.
		if(hoursAhead<=1.5)
			activity.isToday = true;
		else
			activity.isToday = false;							
		
		//change date show text && calculate date
		int weekDayCode = calendar.get(Calendar.DAY_OF_WEEK);
		activity.dateView.setTextColor(activity.getResources().getColor(R.color.filter_tv_selected));
		if(activity.isToday){
			activity.dateView.setText("今天");
		}else{
			// month is zero-based, so month+1 is the calendar month; DAY_OF_WEEK runs from 1
			// (Sunday) to 7, hence the -1 to index weekDays.
			activity.dateView.setText((month+1)+"-"+day+" "+LabelData.weekDays[weekDayCode-1]);
		}
		// Month and day are zero-padded to two digits, so month index 2 and day 5 append 0305
		// after the year.
		activity.selectDateHint=""+calendar.get(Calendar.YEAR)+((month+1)<=9?"0"+(month+1):(month+1))+(day<=9?"0"+day:day);			
	}

}
