/*
 * Holds the four text views of a reminder row's title so they can be reused.
 */
package com.sytenia.calendar.widget;

import android.widget.TextView;

class RemindViewHolder {
  TextView lunarText;
  TextView titleText;
  TextView weekdayText;
  TextView repeatText;

  RemindViewHolder(RemindListView listView) {
  }
}
