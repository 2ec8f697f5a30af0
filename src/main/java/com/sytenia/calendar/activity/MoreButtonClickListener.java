/*
 * Handles the More screen's three buttons: the left one closes it, the bottom one shows the stored
 * point total in a long toast and then resets the activity, and the right one opens settings.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.database.PointsStore;

class MoreButtonClickListener implements View.OnClickListener {

	final MoreActivity activity;
	
	MoreButtonClickListener(MoreActivity act) {
		activity = act;
	}
	
	@Override
	public void onClick(View v) {
		if(v == activity.leftButton) {
			activity.finish();
		}
		else if(v == activity.bottomButton) {
			int points = PointsStore.getInstance().getPoints(activity.getApplicationContext());
			String str = "您当前积分为 " + points;
			Toast.makeText(activity.getApplicationContext(), str, Toast.LENGTH_LONG).show();
			activity.reset();
		}
		else if(v == activity.rightButton) {
			Intent intent = new Intent();
			intent.setClass(activity.getApplicationContext(), SettingActivity.class);
			// Sets intent_my_app to true, the same extra YiJiSearchActivity requires in onCreate
			// before it stays open.
			intent.putExtra("intent_my_app", true);
			activity.startActivity(intent);
		}
	}
}
