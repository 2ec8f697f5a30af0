/*
 * Launcher step that shows the main layout, loads the shared AppResources with the application
 * context, starts CalendarActivity and then finishes itself, so Back never returns here.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.calendar.AppResources;

import com.sytenia.calendar.R;

public class MainActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        AppResources.loadResources(getApplicationContext());
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), CalendarActivity.class);
        startActivity(intent);
        finish();
    }
}
