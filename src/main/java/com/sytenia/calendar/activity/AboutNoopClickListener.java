/*
 * Handles a click by calling getApplicationContext on the activity and ignoring the result, so
 * nothing visible happens.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class AboutNoopClickListener implements View.OnClickListener {
	
	final AboutActivity activity;

	AboutNoopClickListener(AboutActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		activity.getApplicationContext();
	}
}
