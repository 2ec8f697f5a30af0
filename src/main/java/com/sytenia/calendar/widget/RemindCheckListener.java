/*
 * Reports a check change to the list view, passing the first two entries of the button's int[] tag
 * along with the new state; the tag must hold at least two ints.
 */
package com.sytenia.calendar.widget;

import android.widget.CompoundButton;

class RemindCheckListener implements CompoundButton.OnCheckedChangeListener {

  final RemindListView listView;

  RemindCheckListener(RemindListView listView) {
    this.listView = listView;
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    int[] tag = (int[]) buttonView.getTag();
    listView.setSelected(tag[0], tag[1], isChecked);
  }

}
