/*
 * Supplies rows whose count comes from the list view's static cursor. Each row is a LinearListView
 * that is built or recycled and then filled by the list view in two steps.
 */
package com.sytenia.calendar.widget;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class RemindListAdapter extends BaseAdapter {

  final RemindListView listView;

  RemindListAdapter(RemindListView listView) {
    this.listView = listView;
  }

  @Override
  public int getCount() {
    Cursor cursor = RemindListView.cursor;
    return cursor == null ? 0 : cursor.getCount();
  }

  @Override
  public Object getItem(int position) {
    return position;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    LinearListView view = (LinearListView) convertView;
    long day;

    if (view == null) {
      view = listView.createTitleView();
    }

    // The cast assumes createTitleView tagged the row with its holder. bindTitle returns a day
    // value that populateDay needs, so the two calls must stay in this order.
    RemindViewHolder vh = (RemindViewHolder) view.getTag();
    day = listView.bindTitle(vh, position);
    listView.populateDay(view, position, day);

    return view;
  }

}
