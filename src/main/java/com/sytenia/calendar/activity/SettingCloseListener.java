/*
 * Finishes SettingActivity when its left or right button is clicked and ignores clicks from any
 * other view.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class SettingCloseListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.activity.leftButton
                || v == this.activity.rightButton)
            this.activity.finish();
    }
}
