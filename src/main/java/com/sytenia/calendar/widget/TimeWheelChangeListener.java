/*
 * Rebuilds a PopMenuDateTime's hour and minute from its hour wheel and its two minute-digit
 * wheels, then refreshes the time text.
 */
package com.sytenia.calendar.widget;

import com.sytenia.wheel.WheelChangeListener;
import com.sytenia.wheel.WheelView;

/**
 * Serves the hour wheel and the two minute wheels (tens and units digit) of a PopMenuDateTime.
 */
class TimeWheelChangeListener implements WheelChangeListener {
    final PopMenuDateTime menu;

    TimeWheelChangeListener(PopMenuDateTime menu) {
        this.menu = menu;
    }

    /**
     * Only the digit of the wheel that turned is replaced, because showDate sets mMinute before it
     * moves the tens and then the units wheel: with mMinute 47, tens item 4 keeps the 7.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == menu.mHourWheel) {
            menu.mHour = newValue;
        } else if (wheel == menu.mMinuteSWheel) {
            menu.mMinute = newValue * 10 + menu.mMinute % 10;
        } else {
            // Any wheel other than the hour and tens wheels counts as the units wheel: mMinute 47
            // with units item 2 becomes 42.
            menu.mMinute = menu.mMinute / 10 * 10 + newValue;
        }
        menu.updateTimeText();
    }
}
