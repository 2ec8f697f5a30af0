/*
 * When the toggle changes, the new state goes into the activity's isYi flag, the toggle's look is
 * updated and the search is rerun, so the results follow the choice.
 */
package com.sytenia.calendar.activity;

import android.widget.CompoundButton;

class YiJiSearchCheckListener implements CompoundButton.OnCheckedChangeListener {
    final YiJiSearchActivity activity;

    YiJiSearchCheckListener(YiJiSearchActivity yiJiSearchActivity) {
        this.activity = yiJiSearchActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        this.activity.isYi = isChecked;
        this.activity.updateToggleButton(this.activity.isYi);
        this.activity.onSearchTextChanged();
    }
}
