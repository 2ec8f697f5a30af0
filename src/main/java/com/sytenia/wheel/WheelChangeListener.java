/*
 * Callback for changes of a WheelView's current item.
 */
package com.sytenia.wheel;

/**
 * Told each time the wheel's current item changes, by touch or by setCurrentItem. One listener may
 * serve several wheels, so the wheel that changed is passed along.
 */
public interface WheelChangeListener {
    /**
     * Called after the wheel already holds newValue; old and new are item indexes and are never
     * equal.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
