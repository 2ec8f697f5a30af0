/*
 * Reports a long-pressed day cell's Long tag to listener and ignores header positions 0 to 6;
 * returning false leaves the long press unconsumed.
 */
package com.sytenia.calendar.widget;

import android.view.View;
import android.widget.AdapterView;

class CalendarGridItemLongClickListener
	implements AdapterView.OnItemLongClickListener
{
	final CalendarGridView gridView;
	CalendarGridItemLongClickListener(CalendarGridView cg)	{
		super();
		gridView = cg;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)	{
		if ((gridView.listener != null) && (position > 6))	{
			gridView.listener.onTimeSelected((Long)view.getTag());
		}
		return false;
	}
}
