package com.sytenia.calendar.activity;

/**
 * Runs activity.emptyAction() on a separate thread.
 */
class AboutCheckThread extends Thread {
	
	final AboutActivity activity;

	AboutCheckThread(AboutActivity act) {
		activity = act;
	}
	
	@Override
	public void run() {
		activity.emptyAction();
	}
}
