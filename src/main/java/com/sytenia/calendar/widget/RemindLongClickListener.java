/*
 * Forwards a long press to the list view's listener, if one is set, passing entry 2 of the view's
 * int[] tag; it returns false so the press is not consumed.
 */
package com.sytenia.calendar.widget;

import android.view.View;

class RemindLongClickListener implements View.OnLongClickListener {

  final RemindListView listView;

  RemindLongClickListener(RemindListView listView) {
    this.listView = listView;
  }

  @Override
  public boolean onLongClick(View v) {
    int[] tag = (int[]) v.getTag();
    if (listView.listener != null) {
      listView.listener.onItemLongClick(tag[2]);
    }
    return false;
  }

}
