/*
 * Feeds a wheel the whole numbers from min to max, both included, as plain text.
 */
package com.sytenia.calendar.widget;

import android.content.Context;

import com.sytenia.wheel.WheelAdapter;

/**
 * Numbers min..max, one per item: item i shows min + i.
 */
class NumberWheelAdapter implements WheelAdapter {
    final PopMenu menu;
    final int minValue;
    final int maxValue;

    /**
     * current is the item the caller selects on the wheel next (e.g. the current month or hour);
     * the wheel keeps the selection itself, so the adapter does not use it.
     */
    NumberWheelAdapter(PopMenu menu, Context context, int min, int max, int current) {
        this.menu = menu;
        this.minValue = min;
        this.maxValue = max;
    }

    @Override
    public int getItemsCount() {
        // Inclusive range: min 0 and max 23 give 24 items. Numbers are not zero-padded, so item 5
        // shows "5".
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return Integer.toString(minValue + index);
    }
}
