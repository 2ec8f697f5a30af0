/*
 * Base class for the app's screens that share a background. Each instance adds itself to a static
 * list in onCreate and removes itself in onDestroy. refreshBackground walks that list to apply
 * AppResources.background to each listed screen's bg_layout view.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import app.calendar.AppResources;

import com.sytenia.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class TopActivity extends Activity {
	private static List activities;

	static {
		if( activities == null ){
			activities = new ArrayList();
		}
	}

	void clearActivities(){
		if( activities !=null ){
			activities.clear();
		}
	}

	void refreshBackground(){
		// Iterates from the end so that removing a failing entry does not shift the entries still
		// to visit.
		for(int i = activities.size() -1 ; i >= 0; --i ){
			try{
				View bgLayout = (((Activity)activities.get(i)).findViewById( R.id.bg_layout ));
				if( bgLayout != null ) {
					bgLayout.setBackground(AppResources.background);
				}
			}catch( Exception e ){
				e.printStackTrace();
				activities.remove(i);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		activities.add(this);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		activities.remove(this);
		super.onDestroy();
	}

}
