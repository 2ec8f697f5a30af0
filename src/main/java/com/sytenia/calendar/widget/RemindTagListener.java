/*
 * Stores an Integer picked from a pop menu as the edit view's repeat value; a null pick leaves the
 * value unchanged.
 */
package com.sytenia.calendar.widget;

import android.view.View;

class RemindTagListener implements OnPopMenuItemSelectedListener {
  final RemindEditView view;

  RemindTagListener(RemindEditView view) {
    this.view = view;
  }

  @Override
  public void onItemSelected(View anchor, Object tag) {
    if (tag != null) {
      view.repeatValue = (Integer) tag;
    }
  }
}
