/*
 * Opens the date pop-up anchored at the activity's top container, preset to the date currently
 * shown by the month view or by the current day view.
 */
package com.sytenia.calendar.activity;

import android.view.View;

import com.sytenia.calendar.widget.PopMenuDate;

import java.util.Date;

class CalendarPopMenuClickListener implements View.OnClickListener {

	final CalendarActivity activity;
	
	CalendarPopMenuClickListener(CalendarActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View view) {
		// The pop-up is created on the first click and kept in the activity, so later clicks reuse
		// it with the same dismiss listener.
		if(activity.popMenu == null) {
			activity.popMenu = new PopMenuDate(activity.getApplicationContext());
			activity.popMenu.setOnDismissListener(activity.dateSelectListener);
		}
		
		Date date = null;
        if(activity.isMonthShowing()) {
        	date = activity.monthView.getDate();        			
        }
        else {
        	date = new Date(activity.currentDayView().getTimeMillis());
        }
        
        activity.popMenu.showDate(activity.topContainer, date);
	}
	
}
