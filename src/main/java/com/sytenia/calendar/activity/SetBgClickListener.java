package com.sytenia.calendar.activity;

import android.view.View;

class SetBgClickListener implements View.OnClickListener {
    final SetBgActivity activity;

    SetBgClickListener(SetBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View p1) {
        // Either top-bar button closes the screen. Other views are ignored.
        if (p1 == this.activity.leftButton || p1 == this.activity.rightButton)
            this.activity.finish();
    }
}
