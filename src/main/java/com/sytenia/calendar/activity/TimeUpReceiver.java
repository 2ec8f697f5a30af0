/*
 * Turns the alarm broadcast into a launch of TimeUpActivity for the reminder id carried in
 * "intent_id", skipping ids below 0. Every broadcast it receives, boot completion included, ends
 * with scheduleNextAlarm.
 */
package com.sytenia.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.calendar.AlarmScheduler;

public class TimeUpReceiver extends BroadcastReceiver  {

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		Log.i("TimeUpReceiver", "action = " + action );

		if( action.equalsIgnoreCase("com.sytenia.calendar.ALARM_TIME_UP") ){

			int id = intent.getIntExtra("intent_id", -1 );

			if( id >= 0 ){

				Intent next = new Intent();

				next.setClass(context, TimeUpActivity.class );
				next.putExtra("intent_id", id );
				// A receiver has no task of its own, so the activity must be started in a new
				// task.
				next.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );

				context.startActivity(next);
			}

		}else if( action.equals(Intent.ACTION_BOOT_COMPLETED)){

		}

		AlarmScheduler.scheduleNextAlarm( context );
	}

}
