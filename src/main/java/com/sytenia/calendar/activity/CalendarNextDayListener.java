/*
 * Reacts to a time picked in the calendar by refreshing the display; when the month view is
 * showing, it loads that time into the visible day view and slides the main flipper to the next
 * view with bottom-in and bottom-out animations, counting the flip in the activity's flipCount.
 */
package com.sytenia.calendar.activity;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.DayView;
import com.sytenia.calendar.widget.OnTimeSelectedListener;

class CalendarNextDayListener implements OnTimeSelectedListener {
	
	final CalendarActivity activity;

	CalendarNextDayListener(CalendarActivity act) {
		activity = act;
	}

	@Override
	public void onTimeSelected(long time) {
        activity.refreshDisplay();

        // Runs before the current child of dayFlipper is cast to DayView.
        activity.ensureDayViews();

        if(activity.isMonthShowing()) {
        	DayView view = (DayView)activity.dayFlipper.getCurrentView();
        	view.setTimeMillis(time);
        	
        	activity.mainFlipper.setInAnimation(activity.getBaseContext(), R.anim.month_bottom_in);
            activity.mainFlipper.setOutAnimation(activity.getBaseContext(), R.anim.month_bottom_out);
            activity.mainFlipper.showNext();

            ++activity.flipCount;
        }
     }
}
