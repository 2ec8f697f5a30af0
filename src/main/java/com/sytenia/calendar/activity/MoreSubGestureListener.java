/*
 * On a right swipe, shows the sub screen's list view and returns false; other swipes keep the
 * behaviour of the base listener.
 */
package com.sytenia.calendar.activity;

import com.sytenia.calendar.widget.SwipeGestureListener;

class MoreSubGestureListener extends SwipeGestureListener {
	
	final MoreSubActivity activity;
	
	MoreSubGestureListener(MoreSubActivity act, int horizontalMinDistance, int horizontalMinVelocity) {
		super(horizontalMinDistance, horizontalMinVelocity);
		activity = act;
	}
	
	@Override
	public boolean onSwipeRight() {
		activity.showListView();
		return false;
	}
	   
}
