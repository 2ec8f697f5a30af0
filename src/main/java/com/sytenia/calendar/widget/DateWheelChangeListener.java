/*
 * Keeps a PopMenuDate's year and month fields and its labels in step with its year and month
 * wheels, and rebuilds the day wheel after each turn.
 */
package com.sytenia.calendar.widget;

import com.sytenia.wheel.WheelChangeListener;
import com.sytenia.wheel.WheelView;

/**
 * Serves the year and the month wheel of a PopMenuDate.
 */
class DateWheelChangeListener implements WheelChangeListener {
    final PopMenuDate menu;

    DateWheelChangeListener(PopMenuDate menu) {
        this.menu = menu;
    }

    /**
     * Only the field of the wheel that turned is written: showDate sets mYear, mMonth and mDay
     * before it moves the wheels one by one. The day wheel is then rebuilt for the month's length,
     * which may cap its item without telling DayWheelChangeListener, so the date text reads the day
     * from the wheel and mDay is left to showDate.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == menu.mYearWheel) {
            // Year item 0 is 1900, the same count that DateButtonClickListener hands to Date.
            menu.mYear = newValue + 1900;
        } else {
            menu.mMonth = newValue;
        }
        // Rebuilt before the text is written, so the text shows the day the wheel holds after any
        // cap.
        menu.setupDayWheel(menu.mYearWheel, menu.mMonthWheel, menu.mDayWheel);

        menu.mYearText.setText("" + menu.mYear);
        menu.mDateText.setText((menu.mMonth + 1) + " . " + (menu.mDayWheel.getCurrentItem() + 1));
    }
}
