/*
 * Callback that reports a selected range as two long values, start and end.
 */
package com.sytenia.calendar.widget;

public interface OnRangeSelectedListener
{
	void onRangeSelected(long start, long end);
}
