/*
 * Routes clicks from the search screen's buttons to actions on the owning YiJiSearchActivity,
 * matching the clicked view by identity against that activity's button fields; a click on any
 * other view does nothing.
 */
package com.sytenia.calendar.activity;

import android.view.View;

import java.util.Date;

class SearchClickListener implements View.OnClickListener {  

	final YiJiSearchActivity activity;

	SearchClickListener(YiJiSearchActivity activity) {
		this.activity = activity;
	}

    @Override  
    public void onClick(View v) {
    	if( v == activity.leftButton ){
    		activity.finish();
    		return;
    	}
    	if( v == activity.rightButton ){
    		// The new state comes from activity.isYi, not from the box itself.
    		activity.yijiToggle.setChecked( ! activity.isYi );
    		return;
    	}
    	if( v == activity.searchButton ){
    		activity.onSearchTextChanged();
    		return;
    	}
    	// selectedPosition records which bound the date popup is editing, 0 for start and 1 for
    	// end, before the popup opens at that bound's stored time.
    	if( v == activity.startButton ){
    		activity.selectedPosition = 0;
    		activity.datePopMenu.showDate(activity.contentContainer, new Date(activity.startTime));
    		return;
    	}
    	if( v == activity.endButton ){
    		activity.selectedPosition = 1;
    		activity.datePopMenu.showDate(activity.contentContainer, new Date(activity.endTime));
    		return;
    	}

    }
}
