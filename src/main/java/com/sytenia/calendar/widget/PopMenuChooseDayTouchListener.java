package com.sytenia.calendar.widget;

import android.view.MotionEvent;
import android.view.View;

class PopMenuChooseDayTouchListener implements View.OnTouchListener
{
	final PopMenuChooseDay dayPicker;
	float gridWidth = 0;
	boolean startSelected = false;

	PopMenuChooseDayTouchListener(PopMenuChooseDay dayPicker)
	{
		this.dayPicker = dayPicker;
	}

	public boolean onTouch(View v, MotionEvent me)
	{
		// The width is cached once it is non-zero; while it is still 0 it is read again on each
		// touch.
		if (gridWidth <= 0)
		{
			gridWidth = v.getWidth();
		}

		// Column of the touch. For example, width 700 and x 250 give 250 / 100 = 2. A touch left of
		// the grid counts as column 0.
		final int n = Math.max(0, (int) (me.getX() / (gridWidth / 7.0F)));
		final int action = me.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			// Down picks the drag mode, the opposite of the first cell's state, and later moves
			// apply it to each cell crossed. Returning true keeps those events coming.
			startSelected = !dayPicker.isDaySelected(n);
		}
		else if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP)
		{
			if (dayPicker.isDaySelected(n) != startSelected)
			{
				dayPicker.setDay(n, startSelected);
			}
		}
		return true;
	}
}
