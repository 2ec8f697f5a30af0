/*
 * Dispatches settings rows by the string resource id tagged on each row's label. Check update
 * calls initContent, about opens the about screen with 1, and set background starts SetBgActivity
 * with "intent_my_app" true; other ids are ignored.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.calendar.AppResources;

import com.sytenia.calendar.R;

class SettingClickListener implements View.OnClickListener {
    final SettingActivity activity;

    SettingClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The clicked row carries its label view, which carries the string id of the item.
        TextView tv = (TextView) v.getTag();
        // Throws if the row lacks this two-level tag or the label's tag is not an Integer.
        int tag = (Integer) tv.getTag();
        if (tag == R.string.check_update) {
            this.activity.initContent();
        } else if (tag == R.string.about) {
            AppResources.openAboutActivity(this.activity.getApplicationContext(), 1);
        } else if (tag == R.string.set_bg) {
            Intent it = new Intent();
            it.setClass(this.activity.getApplicationContext(), SetBgActivity.class);
            it.putExtra("intent_my_app", true);
            this.activity.startActivity(it);
        }
    }
}
