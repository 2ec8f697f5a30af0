/*
 * Background thread whose only work is calling the More activity's reset.
 */
package com.sytenia.calendar.activity;

class MoreRefreshThread extends Thread {
	
	final MoreActivity activity;

	MoreRefreshThread(MoreActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		activity.reset();
	}
	
}
