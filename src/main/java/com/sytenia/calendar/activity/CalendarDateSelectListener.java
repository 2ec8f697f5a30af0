/*
 * Shows the date chosen from a pop-up menu in the calendar activity; a null selection is ignored,
 * and any other value must be a Date.
 */
package com.sytenia.calendar.activity;

import android.view.View;

import com.sytenia.calendar.widget.OnPopMenuItemSelectedListener;

import java.util.Date;

class CalendarDateSelectListener implements OnPopMenuItemSelectedListener {

	final CalendarActivity activity;
	
	CalendarDateSelectListener(CalendarActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemSelected(View item, Object obj) {
		if(obj != null) {
			activity.showDate((Date)obj);
		}
	}
	
}
