/*
 * Sends every touch on the view to MonthView's mGestureDetector and returns its result as whether
 * the touch was consumed.
 */
package com.sytenia.calendar.widget;

import android.view.MotionEvent;
import android.view.View;

class MonthViewTouchListener implements View.OnTouchListener {
	final MonthView monthView;

	MonthViewTouchListener(MonthView monthView) {
		super();
		this.monthView = monthView;
	}

	public boolean onTouch(View v, MotionEvent me) {
		return monthView.mGestureDetector.onTouchEvent(me);
	}
}
