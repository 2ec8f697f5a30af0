/*
 * Stores a date picked from a pop menu into the edit view. The anchor's tag decides whether it
 * becomes the start time, the end time or, otherwise, the reminder time; a null pick does nothing.
 */
package com.sytenia.calendar.widget;

import android.view.View;
import android.widget.Toast;

import java.util.Date;

class RemindDateListener implements OnPopMenuItemSelectedListener {
  final RemindEditView view;

  RemindDateListener(RemindEditView view) {
    this.view = view;
  }

  @Override
  public void onItemSelected(View anchor, Object tag) {
    if (tag != null) {
      long time = ((Date) tag).getTime();
      if (anchor.getTag() == view.startTimeView) {
        view.eventStart = time;
      } else if (anchor.getTag() == view.endTimeView) {
        view.eventEnd = time;
      } else {
        view.remindTime = time;
      }

      // A reminder later than the start produces a warning but is still kept, and the times are
      // redrawn either way.
      if (view.remindTime > view.eventStart) {
        Toast.makeText(view.getContext(), "设定的提醒时间比日程的开始时间大！", 3 * 1000).show();
      }

      view.showTimes(view.eventStart, view.eventEnd, view.remindTime);
    }
  }
}
