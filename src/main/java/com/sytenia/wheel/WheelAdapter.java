/*
 * Source of a WheelView's rows.
 */
package com.sytenia.wheel;

/**
 * Supplies the rows of a WheelView: item index runs from 0 to getItemsCount() - 1.
 */
public interface WheelAdapter {
    int getItemsCount();

    /**
     * The text drawn for the item; index lies within 0..getItemsCount() - 1.
     */
    String getItem(int index);
}
