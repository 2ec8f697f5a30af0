/*
 * Offers a fixed list of delays on a wheel, using two static parallel arrays: sDelayLabels for
 * display and sDelayMinutes for the value at the same index. initLayout puts the wheel in the list
 * box, starting on item 1. The static getters let other code turn a wheel index into a label or a
 * minute count.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

public class PopMenuTimeQuickSelect extends PopMenuOne {
    public PopMenuTimeQuickSelect(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called here so mClickListener is set before the overridden initLayout reads it.
        initWindow();
    }

    public PopMenuTimeQuickSelect(Context context) {
        super(context);
        initWindow();
    }

    /**
     * index must be 0 to 12, and any other value throws ArrayIndexOutOfBoundsException.
     */
    public static String getDelayLabel(int index) {
        return sDelayLabels[index];
    }

    public static long getDelayMinutes(int index) {
        return sDelayMinutes[index];
    }

    @Override
    public void initLayout(int layoutId) {
        super.initLayout(layoutId);
        mTitleText.setText(R.string.please_choose_delay_time);
        mLeftButton.setOnClickListener(mClickListener);

        mListBox.removeAllViews();
        mDelayWheel = new WheelView(getContext());
        mDelayWheel.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mDelayWheel.setLineResource(R.drawable.wheel_line);
        mDelayWheel.setMaskResources(R.drawable.wheel_date_mask_l, R.drawable.wheel_date_mask_m,
                R.drawable.wheel_date_mask_r);
        mDelayWheel.setBackgroundResources(R.drawable.wheel_date_bg_l, R.drawable.wheel_date_bg_m,
                R.drawable.wheel_date_bg_r);
        QuickSelectWheelAdapter adapter = new QuickSelectWheelAdapter(this, getContext(),
                sDelayLabels);
        mDelayWheel.setAdapter(adapter);
        // Item 1 is the entry whose sDelayMinutes value is 10.
        mDelayWheel.setCurrentItem(1);
        mListBox.addView(mDelayWheel);
    }

    WheelView mDelayWheel;
    static String[] sDelayLabels = {
            "5分钟", "10分钟", "15分钟", "20分钟", "30分钟", "40分钟",
            "1小时", "1.5小时", "2小时", "4小时", "6小时", "12小时", "24小时",
    };

    /**
     * Must keep the same length and order as sDelayLabels: index 7 is 90 minutes, and index 12 is
     * 1440, a full day.
     */
    static long[] sDelayMinutes = {
            5, 10, 15, 20, 30, 40,
            60, 90, 120, 240, 360, 720, 1440
    };
    private View.OnClickListener mClickListener = new QuickSelectClickListener(this);
}
