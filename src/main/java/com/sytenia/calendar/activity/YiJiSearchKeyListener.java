/*
 * On Enter key-up, the search is rerun. The suggestion dropdown is then shown when the box is
 * empty, or hidden when it holds text.
 */
package com.sytenia.calendar.activity;

import android.view.KeyEvent;
import android.view.View;

class YiJiSearchKeyListener implements View.OnKeyListener {
    final YiJiSearchActivity activity;

    YiJiSearchKeyListener(YiJiSearchActivity yiJiSearchActivity) {
        this.activity = yiJiSearchActivity;
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Acts only on key-up of Enter; other keys pass through unconsumed.
        if (event.getAction() != KeyEvent.ACTION_UP || keyCode != KeyEvent.KEYCODE_ENTER) {
            return false;
        }
        // The search runs before the text is checked, so an empty box also refreshes the results.
        this.activity.onSearchTextChanged();
        String text = this.activity.inputEdit.getText().toString();
        if (text == null || text.length() == 0) {
            this.activity.inputEdit.showDropDown();
            // Enter is consumed on both branches, so the box never receives it.
            return true;
        }
        this.activity.inputEdit.dismissDropDown();
        return true;
    }
}
