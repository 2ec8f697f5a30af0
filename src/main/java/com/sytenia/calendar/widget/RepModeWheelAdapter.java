/*
 * Shows the repeat-mode names on a wheel, so a wheel position is directly a mode number.
 */
package com.sytenia.calendar.widget;

import android.content.Context;

import com.sytenia.wheel.WheelAdapter;

/**
 * The repeat-mode names, item index = repeat mode.
 */
class RepModeWheelAdapter implements WheelAdapter {
    final PopMenuRepMode menu;
    final String[] modes;

    RepModeWheelAdapter(PopMenuRepMode menu, Context context, String[] modes) {
        this.menu = menu;
        this.modes = modes;
    }

    @Override
    public int getItemsCount() {
        // The array's length sets how many positions the wheel has.
        return modes.length;
    }

    @Override
    public String getItem(int index) {
        return modes[index];
    }
}
