/*
 * Reads the row position from the clicked view's Integer tag, as MoreSubCursorAdapter sets it, and
 * shows that record.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class MoreSubItemClickListener implements View.OnClickListener {

	final MoreSubActivity activity;
	
	MoreSubItemClickListener(MoreSubActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		int position = (Integer)v.getTag();
		activity.showRecord(position);
	}

}
