package com.sytenia.calendar.activity;

import android.view.View;

import app.calendar.AppResources;

import java.util.Date;

class CalendarBarClickListener implements View.OnClickListener {

	final CalendarActivity activity;
	
	CalendarBarClickListener(CalendarActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		// On the day view the top bar's left button flips to the month view; on the month view it
		// goes to exitOnDoublePress.
		if(v == activity.topBar.leftButton) {
			if(!activity.isMonthShowing()) {
        		activity.flipMonth();
        	}
        	else {
        		activity.exitOnDoublePress();
        	}
		}
		else if(v == activity.topBar.rightButton) {
			activity.openMore();
		}
		else if(v == activity.bottomBar.leftButton) {
			// Flag 2 makes AboutActivity show the not-available notice.
    		AppResources.openAboutActivity(activity.getApplicationContext(), 2);
		}
		else if(v == activity.bottomBar.rightButton) {
			activity.openMore();
		}
		else if(v == activity.bottomBar.middleButton) {
			// The middle button jumps to today.
			activity.showDate(new Date());
		}
	}
}
