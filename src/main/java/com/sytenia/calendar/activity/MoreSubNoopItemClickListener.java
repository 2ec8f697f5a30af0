/*
 * Item click listener that ignores every click; its constructor takes the activity but keeps no
 * reference to it.
 */
package com.sytenia.calendar.activity;

import android.view.View;
import android.widget.AdapterView;

class MoreSubNoopItemClickListener implements AdapterView.OnItemClickListener {

	MoreSubNoopItemClickListener(MoreSubActivity act) {
	}
	
	@Override
	public void onItemClick(AdapterView av, View view, int position, long id) {
	}

}
