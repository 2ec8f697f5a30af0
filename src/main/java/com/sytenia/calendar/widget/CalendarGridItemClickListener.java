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

	/**
	 * Tapping the already selected day reports its time. The first 7 cells are week-name headers
	 * with String tags, so they never report. The day matching date is never marked.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id)	{
		CalendarGridView cg = gridView;
		if (cg.markedDay > -1)	{
			View tmpv = cg.getChildAt(cg.markedDay + cg.cellCount).findViewById(R.id.view_month_item_bg);
			if (tmpv != null)	{
				tmpv.setBackground(null);
			}
		}
		if ((cg.selectedDay == position - cg.cellCount) && (cg.listener != null)	&& (position > 6))	{
			cg.listener.onTimeSelected((Long)view.getTag());
		}
		cg.selectedDay = position - cg.cellCount;
		if (cg.date.getDate() - 1 != position - gridView.cellCount)	{
			view.findViewById(R.id.view_month_item_bg).setBackground(gridView.selectedBackground);
			cg.markedDay = cg.selectedDay;
		}
	}
}
