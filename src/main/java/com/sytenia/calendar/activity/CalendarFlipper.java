/*
 * A view flipper that offers every touch event to a gesture detector built on the activity's
 * gesture listener before normal dispatch; only events the detector does not consume reach the
 * child views.
 */
package com.sytenia.calendar.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

class CalendarFlipper extends ViewFlipper {

	final CalendarActivity activity;
	
	CalendarFlipper(CalendarActivity act, Context context) {
		super(context);
		activity = act;
		// The activity's gestureListener must already exist when this flipper is constructed.
		gestureDetector = new GestureDetector(activity.gestureListener);
	}

	GestureDetector gestureDetector;
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean consumed = gestureDetector.onTouchEvent(event);
		return consumed || super.dispatchTouchEvent(event);
	}
}
