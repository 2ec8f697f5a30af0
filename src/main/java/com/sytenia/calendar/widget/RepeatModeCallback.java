/*
 * Applies the repeat mode chosen in PopMenuRepMode to a RemindEditView and, for mode 4, opens a
 * second menu to pick weekdays.
 */
package com.sytenia.calendar.widget;

import android.view.View;

/**
 * Result of PopMenuRepMode in RemindEditView: an Integer repeat mode, or null when cancelled.
 */
class RepeatModeCallback implements OnPopMenuItemSelectedListener {
    final RemindEditView view;

    RepeatModeCallback(RemindEditView view) {
        this.view = view;
    }

    /**
     * Mode 4 (chosen weekdays) then asks for the days; their mask arrives in chooseDayListener,
     * which stores it as repeatValue.
     */
    @Override
    public void onItemSelected(View anchor, Object result) {
        if (result != null) {
            view.repeatMode = (Integer) result;
            // The mode indexes repeatModeNames directly, so that array needs an entry for every
            // wheel item.
            view.repeatModeView.setText(view.repeatModeNames[view.repeatMode]);
            if (view.repeatMode == 4) {
                // The mode is already stored and shown before the weekday menu opens.
                PopMenuChooseDay dayMenu = new PopMenuChooseDay(view.getContext());
                dayMenu.setOnDismissListener(view.chooseDayListener);
                dayMenu.show(view);
            }
        }
    }
}
