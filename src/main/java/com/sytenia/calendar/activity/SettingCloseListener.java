package com.sytenia.calendar.activity;

import android.view.View;

class SettingCloseListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingCloseListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p1) {
        // Either top-bar button closes the settings screen. Any other view is ignored.
        if (p1 == this.activity.leftButton
                || p1 == this.activity.rightButton)
            this.activity.finish();
    }
}
