/*
 * Closes the pop menu when a key is released. Menu dismisses it only while mShown is set, and Back
 * dismisses it in every case. Returning false leaves all key events unconsumed, so other handlers
 * still receive them.
 */
package com.sytenia.calendar.widget;

import android.view.KeyEvent;
import android.view.View;

class PopMenuKeyListener implements View.OnKeyListener
{
	final PopMenu menu;

	PopMenuKeyListener(PopMenu menu)
	{
		this.menu = menu;
	}

	public boolean onKey(View v, int keyCode, KeyEvent keyEvent)
	{
		if (keyEvent.getAction() == KeyEvent.ACTION_UP)
		{
			switch(keyCode)
			{
				case KeyEvent.KEYCODE_MENU:
					if (menu.mShown)
					{
						menu.dismiss();
					}
					break;
				case KeyEvent.KEYCODE_BACK:
					menu.dismiss();
					break;
			}
		}
		return false;
	}
}
