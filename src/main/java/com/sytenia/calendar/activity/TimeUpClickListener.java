/*
 * Handles the three alarm-screen buttons. Right closes the screen, left snoozes and then closes,
 * and middle pops up a SnoozeSelectMenu anchored on the activity's layoutAll.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class TimeUpClickListener implements View.OnClickListener {
    final TimeUpActivity activity;

    TimeUpClickListener(TimeUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (view == this.activity.btnRight) {
            this.activity.finish();
        } else if (view == this.activity.btnMiddle) {
            new SnoozeSelectMenu(this, this.activity.getApplicationContext()).show(this.activity.layoutAll);
        } else if (view == this.activity.btnLeft) {
            // Snooze runs before finish, while the activity is still alive.
            this.activity.snooze();
            this.activity.finish();
        }
    }
}
