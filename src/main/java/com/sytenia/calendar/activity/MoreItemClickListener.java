/*
 * Routes a tapped More item by the String tag on its view: "qing_gong" does nothing, "yiji_search"
 * opens the search screen, any other non-empty name opens the sub screen with that name, and an
 * empty tag opens the about screen with flag 2.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.view.View;

import app.calendar.AppResources;

class MoreItemClickListener implements View.OnClickListener {

	final MoreActivity activity;
	
	MoreItemClickListener(MoreActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		
		Intent intent = new Intent();
		// Every item view must carry a String tag, since the checks below call methods on it.
		String name = (String)(v.getTag());
		
		if(name.equalsIgnoreCase("qing_gong")) {
			return;
		}
		else if(name.equalsIgnoreCase("yiji_search")) {
			intent.setClass(activity.getApplicationContext(), YiJiSearchActivity.class);
			intent.putExtra("intent_my_app", true);
		}
		else if(name.length() > 0) {
			intent.setClass(activity.getApplicationContext(), MoreSubActivity.class);
			intent.putExtra("intent_name", name);
		}
		else {
			AppResources.openAboutActivity(activity.getApplicationContext(), 2);
			return;
		}
		
		activity.startActivity(intent);
	}
	
}
