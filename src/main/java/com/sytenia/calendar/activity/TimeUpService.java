/*
 * Plays the reminder alert in the background. Each start first cancels vibration and stops any
 * playback, then reads "intent_flag" and the data URI. FLAG_VIBRATE starts a repeating vibration
 * and FLAG_RING starts ringing, each with a delayed task posted after 60 seconds. The completion
 * listener and the stored ringUri let replay start the same sound again.
 */
package com.sytenia.calendar.activity;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Vibrator;
import android.util.Log;

import app.database.EventDatabase;

public class TimeUpService extends Service {

	MediaPlayer player;
	Vibrator vibrator;

	boolean playing = false;

	Uri ringUri=null;

	/**
	 * Alternating off and on times in milliseconds; vibrate with repeat index 0 loops the whole
	 * pattern until cancelled.
	 */
	static final long[]  vibratePattern = new long[]{
		500L,
		500L,
	};

	MediaPlayer.OnCompletionListener completionListener = new TimeUpCompletionListener( this );

	void replay(){
		startPlay(ringUri);
	}

	void startVibrate( int timeout ){
		Log.i("TimeUpService", "startVibrator(" + timeout + ")");
		vibrator.vibrate(vibratePattern, 0);
		new Handler().postDelayed( new IdleServiceThread(this), timeout);
	}

	void startPlay( Uri uri ){

		Log.i("TimeUpService", "startPlay("+uri+")");

		if( uri != null ){

			ringUri = uri;

			// Releases any previous player first, so a fresh MediaPlayer is created for every
			// play.
			stopPlay();

			if( player == null ){
				player = new MediaPlayer();
			}

			try {
				// playing turns true only after start succeeds, so a failed prepare or start
				// leaves it false.
				playing = false;
				player.setAudioStreamType(AudioManager.STREAM_RING);
				player.setDataSource( getApplicationContext(), uri);

				player.setOnCompletionListener(completionListener);

				player.prepare();
				player.start();
				playing = true;
			} catch (Exception e) {
				// A ring that cannot be played is silently skipped.
			}

		}else{
			stopPlay();
		}

	}

	void playWithTimeout( Uri uri, int timeout ){
		startPlay(uri);
		new Handler().postDelayed( new TimeUpServiceThread(this), timeout);
	}

	void stopPlay(){
		playing = false;
		if( player != null ){
			player.stop();
			player.release();
		}
		player = null;
	}

	void cancelVibrate(){
		vibrator.cancel();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
	}

	/**
	 * Uses the older onStart callback; every call, including the stop request from TimeUpActivity,
	 * begins by silencing the current alert.
	 */
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);

		cancelVibrate();
		stopPlay();

		// A service restarted by the system gets no intent, and so has nothing to play.
		if( intent == null ){
			return;
		}

		String action = intent.getAction();
		Uri uri = intent.getData();
		int flag = intent.getIntExtra("intent_flag", 0);

		Log.i("TimeUpService", "onStart(), action = " + action + ", flag = " + flag + ", uri = " + uri );

		if( "gsl.galaxy.action.PLAY_VIBRATE_RING".equalsIgnoreCase(action) ){

			// FLAG_VIBRATE drives 60 s of vibration, and FLAG_RING drives 60 s of ringing.
			if( ( flag & EventDatabase.FLAG_VIBRATE ) != 0 ){
				startVibrate( 60 * 1000 );
			}

			if( ( flag & EventDatabase.FLAG_RING ) != 0 ){
				playWithTimeout( uri, 60 * 1000 );
			}

		}

	}
}
