/*
 * Full-screen alert shown when a reminder fires. onCreate opens the event database, binds the
 * views, reads the snooze choice from "key_snooze", and calls loadRemind with the launching
 * intent; onNewIntent repeats loadRemind for a later alert. loadRemind fills in the reminder's
 * text and times, picks the type icon, starts ringing or vibration through TimeUpService, and
 * resets the stored snooze to 0. snooze writes the chosen delay back and reschedules alarms.
 * onDestroy closes the database and stops the ring.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AlarmScheduler;
import app.calendar.AppResources;
import app.database.EventDatabase;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.PopMenuTimeQuickSelect;
import com.sytenia.calendar.widget.RemindListView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUpActivity extends Activity {

	/**
	 * Stays -1 until an intent supplies an id; a negative id makes loadRemind skip both the query
	 * and the snooze reset.
	 */
	int remindId = -1;
	int snoozeIndex = -1;

	Button btnLeft;
	Button btnMiddle;
	Button btnRight;

	TextView titleLeft;
	TextView titleMiddle;
	TextView titleRight;

	TextView tvContent;
	TextView tvStartTime;
	TextView tvEndTime;
	TextView tvSnoozeTime;

	EventDatabase dbHelper;
	SQLiteDatabase database;

	LinearLayout layoutAll;

	View.OnClickListener clickListener = new TimeUpClickListener(this);

	void loadRemind(Intent intent){
		if(intent == null){
			return;
		}

		// A missing extra defaults to 1.
		remindId = intent.getIntExtra("intent_id",1);

		if(remindId < 0 ){
			return;
		}

		Cursor cursor = AlarmScheduler.queryReminder(database,remindId);

		if(cursor!=null){

			if( cursor.moveToFirst() ){
				String content = cursor.getString( cursor.getColumnIndex( "content" ) );
				tvContent.setText(content);

				SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");

				String start = "开始： " + format.format(
						new Date(
								cursor.getLong(cursor.getColumnIndex("event_start"))
						)
				);
				tvStartTime.setText( start );

				long endMillis = cursor.getLong(cursor.getColumnIndex("event_end"));
				String end = "";
				// An end of one minute or less after the epoch, such as 0, counts as no end time
				// and leaves the end line blank.
				if( endMillis > 60*1000 ){
					end = "结束： " + format.format( new Date(endMillis) );
				}

				tvEndTime.setText(end);

				// The snooze line shows now plus the row's snooze minutes; e.g. snooze 10 adds
				// 600000 ms, so at 14:20 it shows the afternoon prefix followed by 14 : 30.
				Date snoozeTime = new Date();
				snoozeTime.setTime(snoozeTime.getTime() + cursor.getInt(cursor.getColumnIndex("snooze")) * 60000);

				String snooze =
					((snoozeTime.getHours()<12)?"上午":"下午")
					+ String.format(" %tH : %tM", snoozeTime, snoozeTime);

				tvSnoozeTime.setText(snooze);

				// flag is a bit set read with EventDatabase.FLAG_IMPORTANT, FLAG_VIBRATE and
				// FLAG_RING; it decides the icon, the tint, and what TimeUpService plays.
				int flag = cursor.getInt(cursor.getColumnIndex("flag"));

				int[] typeIcons = RemindListView.typeIconsNorm;

				// FLAG_IMPORTANT switches to the alternate icon set, plus a red tint with alpha
				// 0x4F.
				if( (flag & EventDatabase.FLAG_IMPORTANT) != 0 ){
					typeIcons = RemindListView.typeIconsImpt;

					tvSnoozeTime.setBackgroundResource(R.drawable.time_up_tips_bg_impt_r);

					findViewById(R.id.time_up_box_m_bg).setBackgroundColor(0x4FFF0000);
				}

				// The index packs two bits, vibrate = 2 and ring = 1, giving 0 to 3. Both icon
				// arrays need at least four entries.
				findViewById(R.id.remind_type_icon).setBackgroundResource(
						typeIcons[
						((flag & EventDatabase.FLAG_VIBRATE)!=0 ? 2 : 0 )
						| ((flag & EventDatabase.FLAG_RING)!=0 ? 1 : 0 )
						]
					);

				String ringUri = cursor.getString(cursor.getColumnIndex("ring_uri"));

				playRing( flag, ringUri );
			}
			cursor.close();
		}

		// Runs even when no row was found, resetting this id's snooze field to 0 once the alert
		// has been shown.
		AlarmScheduler.updateReminderField(database, remindId, "snooze", "0" );
	}

	/**
	 * snoozeIndex picks one of PopMenuTimeQuickSelect's delays. Its minutes are stored in the
	 * row's snooze field, the row is marked disabled, and scheduleNextAlarm then recomputes the
	 * next alarm.
	 */
	void snooze(){
		AlarmScheduler.updateReminderField(
				database,
				remindId,
				"snooze",
				"" + PopMenuTimeQuickSelect.getDelayMinutes(snoozeIndex)
			);

		AlarmScheduler.setReminderDisabled(database, remindId, true);
		AlarmScheduler.scheduleNextAlarm( getApplicationContext());

	}

	/**
	 * Sends the play action with no flag extra; TimeUpService cancels vibration and playback on
	 * every start, then finds neither flag bit set, so the alert simply stops.
	 */
	void stopRing(){
		Intent intent = new Intent( "gsl.galaxy.action.PLAY_VIBRATE_RING" );
		intent.setClass( getApplicationContext(), TimeUpService.class );
		startService( intent );
	}

	/**
	 * A null or empty ring URI is left off the intent, so the service gets a null URI and only
	 * stops playback, even with FLAG_RING set.
	 */
	void playRing( int flag, String soundUriString ){
		Intent intent = new Intent( "gsl.galaxy.action.PLAY_VIBRATE_RING" );

		intent.setClass( this.getApplicationContext(), TimeUpService.class );

		intent.putExtra("intent_flag", flag );

		if( soundUriString != null && soundUriString.length() > 0 ){
			intent.setData( Uri.parse(soundUriString) );
		}

		startService(intent);
	}

	void updateDateTime(){
		Date date = new Date();
		titleMiddle.setText( String.format("%tH : %tM", date, date) );
		// getMonth is zero-based, hence + 1, and the sum is done before the string join, so
		// January shows as 1月; getDay gives 0 to 6 as the index into weekNames.
		String t = date.getMonth() + 1 + "月" + date.getDate() + "日";
		titleLeft.setText(t);
		titleRight.setText(AppResources.weekNames[date.getDay()]);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppResources.loadResources(this);

		setContentView(R.layout.time_up_layout);

		dbHelper = new EventDatabase(this);
		database = dbHelper.getDatabase();

		layoutAll = (LinearLayout)findViewById(R.id.layout_all);

		btnLeft = (Button)findViewById(R.id.time_up_btn_l);
		btnMiddle = (Button)findViewById(R.id.time_up_btn_m);
		btnRight = (Button)findViewById(R.id.time_up_btn_r);

		btnLeft.setOnClickListener( clickListener );
		btnMiddle.setOnClickListener( clickListener );
		btnRight.setOnClickListener( clickListener );

		titleLeft = (TextView)findViewById(R.id.time_up_box_t_text_l);
		titleMiddle = (TextView)findViewById(R.id.time_up_box_t_text_m);
		titleRight = (TextView)findViewById(R.id.time_up_box_t_text_r);

		tvContent  = (TextView)findViewById(R.id.tv_content);
		tvStartTime = (TextView)findViewById(R.id.tv_time1);
		tvEndTime   = (TextView)findViewById(R.id.tv_time2);
		tvSnoozeTime = (TextView)findViewById(R.id.tv_time3);

		AppResources.applyTypeface( new TextView[]{
				btnLeft, btnMiddle, btnRight,
				titleLeft, titleMiddle, titleRight,
				tvContent, tvStartTime, tvEndTime, tvSnoozeTime
		});

		// Defaults to index 1 when no choice is stored; the same index labels the left button and
		// later sets the snooze delay.
		snoozeIndex =
			(Integer)AppResources.getPreference(getApplicationContext(), "key_snooze", 1);

		btnLeft.setText( getString(R.string.delay) + PopMenuTimeQuickSelect.getDelayLabel( snoozeIndex));

		updateDateTime();

		loadRemind(getIntent());

	}

	@Override
	protected void onDestroy() {
		dbHelper.close();

		// The ring and vibration run in the service, so they outlive this screen unless stopped
		// here.
		stopRing();

		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		loadRemind(intent);
	}

}
