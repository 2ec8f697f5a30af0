/*
 * Copies the hour and minute wheel items of a PopMenuDateTime2 straight into its fields and
 * refreshes the time text.
 */
package com.sytenia.calendar.widget;

import com.sytenia.wheel.WheelChangeListener;
import com.sytenia.wheel.WheelView;

/**
 * Serves the hour wheel (0..23) and the minute wheel (0..59) of a PopMenuDateTime2.
 */
class TimeWheelChangeListener2 implements WheelChangeListener {
    final PopMenuDateTime2 menu;

    TimeWheelChangeListener2(PopMenuDateTime2 menu) {
        this.menu = menu;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == menu.mHourWheel) {
            menu.mHour = newValue;
        } else {
            menu.mMinute = newValue;
        }
        menu.updateTimeText();
    }
}
