package com.sytenia.calendar.widget;

import android.widget.TextView;

/**
 * Caches one row's text views and is kept as the view's tag between bindings.
 */
class RemindViewHolder {
  TextView dateText;
  TextView titleText;
  TextView contentText;
  TextView repeatText;

  RemindViewHolder(RemindListView listView) {
  }
}
