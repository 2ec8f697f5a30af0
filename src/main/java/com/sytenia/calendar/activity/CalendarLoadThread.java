/*
 * Background thread that calls the activity's checkPoints with the index fixed at construction.
 */
package com.sytenia.calendar.activity;

class CalendarLoadThread extends Thread {
	
	final CalendarActivity activity;
	final int index;

	CalendarLoadThread(CalendarActivity act, int idx) {
		activity = act;
		index = idx;
	}
	
	@Override
	public void run() {
		activity.checkPoints(index);
	}
	
}
