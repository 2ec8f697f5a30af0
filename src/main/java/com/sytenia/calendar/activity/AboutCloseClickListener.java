/*
 * Finishes the about activity when its left or right button is clicked; clicks from any other view
 * are ignored.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class AboutCloseClickListener implements View.OnClickListener {
	
	final AboutActivity activity;

	AboutCloseClickListener(AboutActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(v == activity.leftButton || v == activity.rightButton) {
			activity.finish();
		}
	}
	
}
