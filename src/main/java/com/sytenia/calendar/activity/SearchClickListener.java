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
    	if( v == activity.backButton ){
    		activity.finish();
    		return;
    	}
    	if( v == activity.toggleView ){
    		// The new state comes from activity.checked, not from the box itself.
    		activity.checkBox.setChecked( ! activity.checked );
    		return;
    	}
    	if( v == activity.searchButton ){
    		activity.search();
    		return;
    	}
    	if( v == activity.startDateView ){
    		// Records which field the date menu was opened for: 0 for start, 1 for end.
    		activity.selectedDateIndex = 0;
    		activity.datePopMenu.showDate(activity.anchorLayout, new Date(activity.startTime));
    		return;
    	}
    	if( v == activity.endDateView ){
    		activity.selectedDateIndex = 1;
    		activity.datePopMenu.showDate(activity.anchorLayout, new Date(activity.endTime));
    		return;
    	}

    }
}
