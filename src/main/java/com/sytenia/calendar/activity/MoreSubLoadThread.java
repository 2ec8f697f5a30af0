/*
 * Background thread that only calls the sub activity's checkDataReady.
 */
package com.sytenia.calendar.activity;

class MoreSubLoadThread extends Thread {
	
	final MoreSubActivity activity;

	MoreSubLoadThread(MoreSubActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		activity.checkDataReady();
	}
	
}
