/*
 * Callback that reports one selected time as a long; the grid listeners pass a day cell's Long
 * tag.
 */
package com.sytenia.calendar.widget;

public interface OnTimeSelectedListener
{
	void onTimeSelected(long time);
}
