/*
 * Handles the activity's two header buttons. The left button first returns to the list view, and
 * closes the activity only when the list is already showing; the right button always closes it.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class MoreSubClickListener implements View.OnClickListener {
  final MoreSubActivity activity;

  MoreSubClickListener(MoreSubActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (v == activity.leftButton) {
      if (!activity.isListShowing()) {
        activity.showListView();
      } else {
        activity.finish();
      }
    } else if (v == activity.rightButton) {
      activity.finish();
    }
  }
}
