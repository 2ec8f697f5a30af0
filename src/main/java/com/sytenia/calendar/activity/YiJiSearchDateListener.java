package com.sytenia.calendar.activity;

import android.view.View;

import java.util.Date;

import com.sytenia.calendar.widget.OnPopMenuItemSelectedListener;

class YiJiSearchDateListener implements OnPopMenuItemSelectedListener {
    final YiJiSearchActivity activity;

    YiJiSearchDateListener(YiJiSearchActivity yiJiSearchActivity) {
        this.activity = yiJiSearchActivity;
    }

    @Override
    public void onItemSelected(View view, Object result) {
        // A null result changes nothing, but the popup still closes.
        if (result != null) {
            long picked = ((Date) result).getTime();
            // selectedPosition 0 edits the start, any other value edits the end. The search refreshes
            // only on change. Clamping keeps start ≤ end, e.g. a start picked after the end
            // becomes the end.
            if (this.activity.selectedPosition == 0) {
                if (picked != this.activity.startTime) {
                    this.activity.startTime = picked;
                    if (this.activity.startTime > this.activity.endTime) {
                        this.activity.startTime = this.activity.endTime;
                    }
                    this.activity.onSearchTextChanged();
                }
            } else if (picked != this.activity.endTime) {
                this.activity.endTime = picked;
                if (this.activity.endTime < this.activity.startTime) {
                    this.activity.endTime = this.activity.startTime;
                }
                this.activity.onSearchTextChanged();
            }
        }
        this.activity.updateDateLabels();
    }
}
