package com.sytenia.calendar.activity;

import com.sytenia.calendar.widget.PositionListener;

class RemindEditListener implements PositionListener {
  final RemindEditActivity activity;

  RemindEditListener(RemindEditActivity activity) {
    this.activity = activity;
  }

  /**
   * A long press on an item opens the editor on that reminder.
   */
  @Override
  public void onItemLongClick(int id) {
    activity.showEditor(id);
  }

}
