/*
 * Turns a click in a PopMenuRepMode into either the chosen repeat mode or a plain dismiss.
 */
package com.sytenia.calendar.widget;

import android.view.View;

/**
 * Confirm returns the repeat wheel's item (the repeat mode) as an Integer; any other button
 * cancels.
 */
class RepModeClickListener implements View.OnClickListener {
    final PopMenuRepMode menu;

    RepModeClickListener(PopMenuRepMode menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // The mode is the wheel's item index boxed as an Integer, which RepeatModeCallback casts
        // back.
        if (v == menu.mLeftButton) {
            menu.dismissWithResult(Integer.valueOf(menu.mRepeatWheel.getCurrentItem()));
        } else {
            menu.dismiss();
        }
    }
}
