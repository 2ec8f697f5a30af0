/*
 * Sends every row click of a RemindEditView to all of its row handlers, passing the value view of
 * the clicked row.
 */
package com.sytenia.calendar.widget;

import android.view.View;

/**
 * Click on a row button of RemindEditView. The button's tag is the row's value view; each handler
 * acts only on its own view (start/end/remind time, repeat mode, remind type flipper, ringtone),
 * so the view is offered to all of them.
 */
class ItemClickListener implements View.OnClickListener {
    final RemindEditView view;

    ItemClickListener(RemindEditView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // A tag that is not a View throws ClassCastException here; each handler then compares the
        // view with its own.
        View valueView = (View) v.getTag();
        view.onTimeFieldClick(valueView);
        view.onRepeatModeClick(valueView);
        view.toggleFlipper(valueView);
        view.pickRingtone(valueView);
    }
}
