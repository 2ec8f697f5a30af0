/*
 * Hands each startForResult call to RemindEditActivity's startActivityForResult, so the result
 * returns to that activity.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;

import com.sytenia.calendar.widget.IntentLauncher;

class RemindActivityLauncher implements IntentLauncher {
    final RemindEditActivity activity;

    RemindActivityLauncher(RemindEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void startForResult(Intent intent, int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
