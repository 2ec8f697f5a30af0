package com.sytenia.calendar.activity;

/**
 * Runs activity.emptyAction() when the content frame posts it.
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
