/*
 * Copies the day wheel's item into a PopMenuDate's mDay and refreshes its month-and-day text.
 */
package com.sytenia.calendar.widget;

import com.sytenia.wheel.WheelChangeListener;
import com.sytenia.wheel.WheelView;

/**
 * Serves the day wheel of a PopMenuDate: item i is day i + 1.
 */
class DayWheelChangeListener implements WheelChangeListener {
    final PopMenuDate menu;

    DayWheelChangeListener(PopMenuDate menu) {
        this.menu = menu;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Item 0 is day 1; mMonth is 0-based, hence the + 1 in the text.
        menu.mDay = newValue + 1;
        menu.mDateText.setText((menu.mMonth + 1) + " . " + menu.mDay);
    }
}
