/*
 * Callback that gets the content view and result object of a dismissed pop menu.
 */
package com.sytenia.calendar.widget;

import android.view.View;

public interface OnPopMenuItemSelectedListener
{
	void onItemSelected(View view, Object result);
}
