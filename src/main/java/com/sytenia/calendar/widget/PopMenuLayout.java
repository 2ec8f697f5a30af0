package com.sytenia.calendar.widget;

import android.content.Context;
import android.widget.FrameLayout;

class PopMenuLayout extends FrameLayout
{
	final PopMenu menu;

	public PopMenuLayout(PopMenu menu, Context context)
	{
		super(context);
		this.menu = menu;
	}

	@Override
	protected void onAnimationEnd()
	{
		// The window closes only after the closing animation ends. A dismiss listener, when set,
		// replaces onResult.
		if (menu.dismissing)
		{
			menu.popupWindow.dismiss();
			if (menu.dismissListener != null)
			{
				menu.dismissListener.onItemSelected(menu.contentView, menu.result);
			}
			else
			{
				menu.onResult(menu.result);
			}
		}
		super.onAnimationEnd();
	}
}
