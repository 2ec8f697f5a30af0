/*
 * Background thread that calls AppResources.hasEnoughPoints with a count of 1 and ignores the
 * result.
 */
package com.sytenia.calendar.activity;

import app.calendar.AppResources;

class MoreSyncThread extends Thread {
	
	final MoreActivity activity;

	MoreSyncThread(MoreActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		AppResources.hasEnoughPoints(activity.getApplicationContext(), 1);
	}
	
}
