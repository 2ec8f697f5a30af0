/*
 * Closes a PopMenuOne without a result on any click it gets.
 */
package com.sytenia.calendar.widget;

import android.view.View;

/**
 * Default listener of both PopMenuOne buttons. Subclasses give the left (confirm) button their own
 * listener, so this one is left on the cancel button: it closes the menu without a result.
 */
class OneButtonClickListener implements View.OnClickListener {
    final PopMenuOne menu;

    OneButtonClickListener(PopMenuOne menu) {
        this.menu = menu;
    }

    @Override
    public void onClick(View v) {
        // Does not look at which view was clicked.
        menu.dismiss();
    }
}
