/*
 * Turns a click in a PopMenuTimeQuickSelect into either the chosen delay index or a plain dismiss.
 */
package com.sytenia.calendar.widget;

import android.view.View;

/**
 * Confirm returns the delay wheel's item (the index into the delay tables) as an Integer; any
 * other button cancels.
 */
class QuickSelectClickListener implements View.OnClickListener {
    final PopMenuTimeQuickSelect menu;

    QuickSelectClickListener(PopMenuTimeQuickSelect menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Compares by identity with the menu's left button; the item is boxed so the result can
        // travel as an Object.
        if (v == menu.mLeftButton) {
            menu.dismissWithResult(Integer.valueOf(menu.mDelayWheel.getCurrentItem()));
        } else {
            menu.dismiss();
        }
    }
}
