/*
 * Switches between month and day views, carrying the date across first: from the month view the
 * current day view takes the month view's date, otherwise the month view takes the day of month
 * being shown.
 */
package com.sytenia.calendar.activity;

import android.view.View;

import java.util.Date;

class CalendarNavClickListener implements View.OnClickListener {

	final CalendarActivity activity;
	
	CalendarNavClickListener(CalendarActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		 // Day views must exist before currentDayView is read below.
		 activity.ensureDayViews();
	        if(activity.isMonthShowing()) {
	        	activity.currentDayView().setDate(activity.monthView.getDate());
	        }else{
	        	activity.monthView.setDay(new Date(activity.currentDayView().getTimeMillis()).getDate());
	        }
            activity.flipMonth();
       
	}
	
}
