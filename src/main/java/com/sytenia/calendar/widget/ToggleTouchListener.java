/*
 * Animates a toggle button's background while it is pressed. On touch down it swaps in a
 * transition drawable chosen by kind and checked state, and runs it for the long-press timeout. On
 * release or cancel it restores the saved background and resets the transition. It always returns
 * false, so the touch still reaches the button's own handling.
 */
package com.sytenia.calendar.widget;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ToggleButton;

import com.sytenia.calendar.R;

class ToggleTouchListener implements View.OnTouchListener {
  final RemindListView listView;

  ToggleButton toggleButton;
  TransitionDrawable transition;
  public int kind;
  TransitionDrawable[] checkedTransitions;
  TransitionDrawable[] uncheckedTransitions;
  Drawable originalBackground;

  public ToggleTouchListener(RemindListView listView, ToggleButton toggleBtn, int k) {
    this.listView = listView;
    originalBackground = null; // init前为null，用于判断是否已经保存了
    toggleButton = toggleBtn;
    kind = k; // 0--正常、1--重要
    checkedTransitions = new TransitionDrawable[2];
    uncheckedTransitions = new TransitionDrawable[2];
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // The first touch saves the button's own background, which later presses restore.
    if (originalBackground == null) {
      originalBackground = toggleButton.getBackground();
    }

    // Each instance loads the transition pair for its kind only on the first touch; kind must be 0
    // or 1, since it indexes the two-slot arrays.
    if (kind == 0 && checkedTransitions[0] == null) {
      checkedTransitions[0] = (TransitionDrawable) listView.getResources().getDrawable(
          R.drawable.remind_list_item_bg_norm_transition_toggle);
      uncheckedTransitions[0] = (TransitionDrawable) listView.getResources().getDrawable(
          R.drawable.remind_list_item_bg_norm_transition_toggle_r);
    } else if (kind == 1 && checkedTransitions[1] == null) {
      checkedTransitions[1] = (TransitionDrawable) listView.getResources().getDrawable(
          R.drawable.remind_list_item_bg_impt_transition_toggle);
      uncheckedTransitions[1] = (TransitionDrawable) listView.getResources().getDrawable(
          R.drawable.remind_list_item_bg_impt_transition_toggle_r);
    }

    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      // Checked buttons use the first transition set and unchecked buttons use the second.
      transition = checkedTransitions[kind];
      if (!toggleButton.isChecked()) {
        transition = uncheckedTransitions[kind];
      }
      toggleButton.setBackground(transition);
      transition.startTransition(ViewConfiguration.getLongPressTimeout());
      break;
    case MotionEvent.ACTION_CANCEL: // fall through
    case MotionEvent.ACTION_UP:
      toggleButton.setBackground(originalBackground);
      transition.resetTransition();
      break;
    }
    return false;
  }
}
