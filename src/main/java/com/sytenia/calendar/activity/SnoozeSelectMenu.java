/*
 * Snooze-length picker. A non-null choice becomes the activity's snoozeIndex, is shown on its left
 * button as the delay text plus the matching label, and is saved under "key_snooze"; a null result
 * changes nothing.
 */
package com.sytenia.calendar.activity;

import android.content.Context;

import app.calendar.AppResources;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.PopMenuTimeQuickSelect;

class SnoozeSelectMenu extends PopMenuTimeQuickSelect {
    final TimeUpClickListener owner;

    SnoozeSelectMenu(TimeUpClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onResult(Object result) {
        if (result != null) {
            // The result must be an Integer index.
            owner.activity.snoozeIndex = (Integer) result;
            owner.activity.btnLeft.setText(this.getString(R.string.delay) + PopMenuTimeQuickSelect.getDelayLabel(owner.activity.snoozeIndex));

            AppResources.putPreference(owner.activity.getApplicationContext(), "key_snooze",
                    Integer.valueOf(owner.activity.snoozeIndex));
        }
    }
}
