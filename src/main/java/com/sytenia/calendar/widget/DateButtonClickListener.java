/*
 * Handles the OK and cancel buttons of a date picker menu, turning the three wheel positions into
 * a Date.
 */
package com.sytenia.calendar.widget;

import android.view.View;

import java.util.Date;

/**
 * OK and cancel of a PopMenuDate (and its date-time subclasses).
 */
class DateButtonClickListener implements View.OnClickListener {
    final PopMenuDate menu;

    DateButtonClickListener(PopMenuDate menu) {
        this.menu = menu;
    }

    /**
     * OK hands on midnight of the picked day, read from the wheels (year item = year - 1900, as
     * Date counts; month item = 0-based month; day item = day - 1). The date-time menus then set
     * the hour and minute in their dismissWithResult.
     */
    @Override
    public void onClick(View v) {
        // new Date(int, int, int) takes year - 1900, a 0-based month and a day, and builds local
        // midnight; any other button only dismisses.
        if (v == menu.mOkButton) {
            menu.dismissWithResult(new Date(menu.mYearWheel.getCurrentItem(),
                    menu.mMonthWheel.getCurrentItem(), menu.mDayWheel.getCurrentItem() + 1));
        } else {
            menu.dismiss();
        }
    }
}
