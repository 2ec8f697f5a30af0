/*
 * When the calendar reports a selected date range, stores its end in the activity's shared today
 * value and shows that month's name as the top bar title.
 */
package com.sytenia.calendar.activity;

import com.sytenia.calendar.widget.OnRangeSelectedListener;

import app.calendar.AppResources;

class CalendarMonthChangeListener implements OnRangeSelectedListener {

	final CalendarActivity activity;
	
	CalendarMonthChangeListener(CalendarActivity act) {
		activity = act;
	}
	
	@Override
	public void onRangeSelected(long dateStart, long dateEnd) {
		activity.today.setTimeMillis(dateEnd);
		int month = activity.today.getMonth();
		// The month is taken as 1-based here, so month 3 reads monthNames[2].
		String title = AppResources.monthNames[month - 1];
		activity.topBar.titleView.setText(title);
	}

}
