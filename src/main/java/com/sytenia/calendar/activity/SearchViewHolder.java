/*
 * Groups the six text views of one search result row with the activity that created the holder.
 */
package com.sytenia.calendar.activity;

import android.widget.TextView;

class SearchViewHolder{  
	TextView weekdayView;
	TextView dateView;
	TextView lunarView;
	TextView rankView;
	TextView yiJiView;
	TextView namesView;
	final YiJiSearchActivity activity;

	SearchViewHolder(YiJiSearchActivity activity){
		this.activity = activity;
	}
}
