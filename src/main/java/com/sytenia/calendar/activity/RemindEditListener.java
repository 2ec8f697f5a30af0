package com.sytenia.calendar.activity;

import com.sytenia.calendar.widget.PositionListener;

class RemindEditListener implements PositionListener {
  final RemindEditActivity activity;

  RemindEditListener(RemindEditActivity activity) {
    this.activity = activity;
  }

  /**
   * A long press on an item opens the editor for that same position.
   */
  @Override
  public void onItemLongClick(int position) {
    activity.showEditor(position);
  }

}
