/*
 * Handles the activity's two header buttons: the left button closes the activity and the right
 * button shows the usage tip; other views are ignored.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class QinggongClickListener implements View.OnClickListener {
  final QinggongActivity activity;

  QinggongClickListener(QinggongActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (v == activity.leftButton) {
      activity.finish();
    } else if (v == activity.rightButton) {
      activity.showUsageTip();
    }
  }
}
