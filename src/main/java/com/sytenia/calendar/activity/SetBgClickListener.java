/*
 * Finishes SetBgActivity when its left or right button is clicked and ignores any other view.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class SetBgClickListener implements View.OnClickListener {
    final SetBgActivity activity;

    SetBgClickListener(SetBgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (v == this.activity.leftButton || v == this.activity.rightButton)
            this.activity.finish();
    }
}
