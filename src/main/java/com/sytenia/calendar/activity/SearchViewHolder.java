package com.sytenia.calendar.activity;

import android.widget.TextView;

/**
 * Holds the text views of one search result item together with the owning activity.
 */
class SearchViewHolder{  
	TextView dateView;
	TextView weekdayView;
	TextView lunarView;
	TextView yiView;
	TextView jiView;
	TextView tipView;
	final YiJiSearchActivity activity;

	SearchViewHolder(YiJiSearchActivity activity){
		this.activity = activity;
	}
}
