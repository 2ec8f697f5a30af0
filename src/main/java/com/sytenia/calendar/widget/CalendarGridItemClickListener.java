/*
 * Handles taps on the month grid. It first clears the previously marked day's background. If the
 * same day cell is tapped twice in a row, it sends that cell's Long tag to listener. It then
 * stores the tap's zero-based day index (position minus firstDayPosition) as selectedDay, and
 * marks it unless it equals date's day.
 */
package com.sytenia.calendar.widget;

import android.view.View;
import android.widget.AdapterView;

import com.sytenia.calendar.R;

class CalendarGridItemClickListener
	implements AdapterView.OnItemClickListener
{
	final CalendarGridView gridView;
	CalendarGridItemClickListener(CalendarGridView cg)	{
		super();
		gridView = cg;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id)	{
		if (gridView.markedDay > -1)	{
			View background = gridView.getChildAt(gridView.markedDay + gridView.firstDayPosition).findViewById(R.id.view_month_item_bg);
			if (background != null)	{
				background.setBackground(null);
			}
		}
		if ((gridView.selectedDay == position - gridView.firstDayPosition) && (gridView.listener != null)	&& (position > 6))	{
			gridView.listener.onTimeSelected((Long)view.getTag());
		}
		gridView.selectedDay = position - gridView.firstDayPosition;
		if (gridView.date.getDate() - 1 != position - gridView.firstDayPosition)	{
			view.findViewById(R.id.view_month_item_bg).setBackground(gridView.selectedBackground);
			gridView.markedDay = gridView.selectedDay;
		}
	}
}
