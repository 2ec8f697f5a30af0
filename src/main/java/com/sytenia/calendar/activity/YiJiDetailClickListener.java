/*
 * Closes the YiJi detail screen when either top bar button is tapped. Clicks from any other view
 * are ignored.
 */
package com.sytenia.calendar.activity;

import android.view.View;

class YiJiDetailClickListener implements View.OnClickListener {
    final YiJiDetailActivity activity;

    YiJiDetailClickListener(YiJiDetailActivity yiJiDetailActivity) {
        this.activity = yiJiDetailActivity;
    }

    @Override
    public void onClick(View view) {
        if (view == this.activity.leftButton || view == this.activity.rightButton) {
            this.activity.finish();
        }
    }
}
