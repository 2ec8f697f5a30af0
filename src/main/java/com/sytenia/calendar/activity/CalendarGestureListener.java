/*
 * Turns swipes on the calendar into navigation: an upward swipe acts as a click on the nav
 * listener with a null view, and right or left swipes move one day back or forward.
 */
package com.sytenia.calendar.activity;

import com.sytenia.calendar.widget.SwipeGestureListener;

class CalendarGestureListener extends SwipeGestureListener {
	
	final CalendarActivity activity;
	
	CalendarGestureListener(CalendarActivity act, int horizontalMinDistance, int horizontalMinVelocity) {
		super(horizontalMinDistance, horizontalMinVelocity);
		activity = act;
	}
	
	@Override
	public boolean onSwipeUp() {
		activity.navClickListener.onClick(null);
		return true;
	}
	
	@Override
	public boolean onSwipeRight() {
		// 24 × 3600 × 1000 = 86,400,000 ms, one day; the negative value steps back.
		activity.switchDay(-24 * 3600 * 1000L, true);
		return true;
	}   
	
	@Override
	public boolean onSwipeLeft() {
	    activity.switchDay(24 * 3600 * 1000L, true);
		return true;
	}
	
}
