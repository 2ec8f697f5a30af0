/*
 * Shows the quick-select delay labels on a wheel, one label per item, in array order.
 */
package com.sytenia.calendar.widget;

import android.content.Context;

import com.sytenia.wheel.WheelAdapter;

/**
 * The delay labels, item index = index into PopMenuTimeQuickSelect's delay tables.
 */
class QuickSelectWheelAdapter implements WheelAdapter {
    final PopMenuTimeQuickSelect menu;
    final String[] labels;

    QuickSelectWheelAdapter(PopMenuTimeQuickSelect menu, Context context, String[] labels) {
        this.menu = menu;
        this.labels = labels;
    }

    @Override
    public int getItemsCount() {
        // The array is held without copying, so later changes to it appear at the wheel's next
        // draw.
        return labels.length;
    }

    @Override
    public String getItem(int index) {
        return labels[index];
    }
}
