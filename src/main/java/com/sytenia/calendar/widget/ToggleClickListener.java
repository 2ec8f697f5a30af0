/*
 * Flips the stored toggle button whenever the view this listener is attached to is clicked.
 */
package com.sytenia.calendar.widget;

import android.view.View;
import android.widget.ToggleButton;

class ToggleClickListener implements View.OnClickListener {

  ToggleButton toggleButton;

  public ToggleClickListener(RemindEditView view, ToggleButton toggleBtn) {
    toggleButton = toggleBtn;
  }

  @Override
  public void onClick(View v) {
    toggleButton.toggle();
  }

}
