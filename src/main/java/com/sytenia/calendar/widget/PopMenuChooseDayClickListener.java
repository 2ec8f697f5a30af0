/*
 * Only a click on the picker's left button closes it, dismissing with mSelectedDays boxed as an
 * Integer result; clicks on other views do nothing.
 */
package com.sytenia.calendar.widget;

import android.view.View;

class PopMenuChooseDayClickListener implements View.OnClickListener
{
	final PopMenuChooseDay dayPicker;

	PopMenuChooseDayClickListener(PopMenuChooseDay dayPicker)
	{
		this.dayPicker = dayPicker;
	}

	public void onClick(View v)
	{
		if (v == dayPicker.mLeftButton)
		{
			dayPicker.dismissWithResult(Integer.valueOf(dayPicker.mSelectedDays));
		}
	}
}
