/*
 * When either of the DayView's left or right buttons is clicked, opens YiJiDetailActivity with the
 * view's timeMillis as intent_time and intent_my_app set to true; clicks on any other view do
 * nothing.
 */
package com.sytenia.calendar.widget;

import android.content.Intent;
import android.view.View;

import com.sytenia.calendar.activity.YiJiDetailActivity;

class DayViewClickListener implements View.OnClickListener {
 	final DayView dayView;

	DayViewClickListener(DayView dayView) {
	    this.dayView = dayView;
    }

	public void onClick(View v) {
		if (v == dayView.leftButton || v == dayView.rightButton) {
				Intent intent = new Intent();
				intent.putExtra("intent_time", dayView.timeMillis);
				intent.setClass(dayView.getContext(), YiJiDetailActivity.class);
				intent.putExtra("intent_my_app", true);
				dayView.getContext().startActivity(intent);
		}

	}
}
