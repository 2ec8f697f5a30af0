/*
 * A view flipper that passes each touch event to the activity's gesture detector first and falls
 * back to normal dispatch only when the detector does not consume it.
 */
package com.sytenia.calendar.activity;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ViewFlipper;

class MoreSubFlipper extends ViewFlipper {

	final MoreSubActivity activity;
	
	MoreSubFlipper(MoreSubActivity act, Context context) {
		super(context);
		activity = act;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		boolean consumed = activity.gestureDetector.onTouchEvent(event);
		return consumed || super.dispatchTouchEvent(event);
	}
	
}
