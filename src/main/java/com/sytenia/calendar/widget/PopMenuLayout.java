/*
 * Completes a pending dismissal when the layout's animation ends. If mDismissing is set, it closes
 * mWindow and then passes mResult to mDismissListener along with mContentView, or to menu.onResult
 * when there is no listener.
 */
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
		if (menu.mDismissing)
		{
			menu.mWindow.dismiss();
			if (menu.mDismissListener != null)
			{
				menu.mDismissListener.onItemSelected(menu.mContentView, menu.mResult);
			}
			else
			{
				menu.onResult(menu.mResult);
			}
		}
		super.onAnimationEnd();
	}
}
