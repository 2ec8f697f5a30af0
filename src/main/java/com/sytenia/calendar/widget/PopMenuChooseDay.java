/*
 * Lets the user pick a set of weekdays, held in the bitmask mSelectedDays, where bit i matches row
 * i of the day layout. initLayout swaps the list box content for rows of a label and a toggle
 * button, labels the rows and sets each toggle from the mask. setDay changes one bit and repaints
 * the toggles only when the mask actually changed.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sytenia.calendar.R;

import app.calendar.AppResources;

public class PopMenuChooseDay extends PopMenuOne {
    public PopMenuChooseDay(Context context, AttributeSet attrs) {
        super(context, attrs);
        // initWindow runs here, after super returns, so this class's field initializers have
        // already set mClickListener and mSelectedDays by the time the overridden initLayout reads
        // them.
        initWindow();
    }

    /**
     * Indexes above 6 fold into bit 6. For example, bits 31 with dayIndex 6 on gives 31 | 64 = 95,
     * and bits 31 with dayIndex 0 off gives 30.
     */
    static public int setDayBit(int bits, int dayIndex, boolean on) {
        if (dayIndex > 6) {
            dayIndex = 6;
        }
        if (on) {
            return bits | (1 << dayIndex);
        } else {
            return bits & (~(1 << dayIndex));
        }
    }

    void setDay(int dayIndex, boolean on) {
        mSelectedDays = setDayBit(mSelectedDays, dayIndex, on);
        if (mLastDays != mSelectedDays) {
            refreshDays();
            mLastDays = mSelectedDays;
        }
    }

    public PopMenuChooseDay(Context context) {
        super(context);
        initWindow();
    }

    /**
     * Each row's child 0 must be a TextView. At most seven rows are allowed, one per entry of
     * nums.
     */
    void initWeekLabels(LinearLayout layout) {
        final String[] nums = new String[] { "一", "二", "三", "四", "五", "六", "日" };
        int n = layout.getChildCount();
        LinearLayout item;
        TextView textView;
        for (int i = 0; i < n; i++) {
            item = (LinearLayout) layout.getChildAt(i);
            textView = (TextView) item.getChildAt(0);
            textView.setTypeface(AppResources.typeface);
            textView.setText("周" + nums[i]);
        }
    }

    void updateCheckboxes(LinearLayout layout, int selectedDays) {
        int n = layout.getChildCount();
        LinearLayout item;
        ToggleButton button;
        for (int i = 0; i < n; i++) {
            item = (LinearLayout) layout.getChildAt(i);
            button = (ToggleButton) item.getChildAt(1);
            // Rows past the seventh mirror bit 6, the same clamp that setDayBit uses.
            int index = (i > 6 ? 6 : i);
            boolean checked = ((1 << index) & selectedDays) != 0;
            button.setChecked(checked);
        }
    }

    @Override
    public void initLayout(int layoutId) {
        super.initLayout(layoutId);
        mTitleText.setText(R.string.please_choose_day);
        // Replaces the left button's listener set by PopMenuOne, while the right button keeps the
        // base one.
        mLeftButton.setOnClickListener(mClickListener);

        mListBox.removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.picker_view_one_choose_day, mListBox);
        mDayLayout = (LinearLayout) mListBox.findViewById(R.id.layout_choose_day);
        initWeekLabels(mDayLayout);
        refreshDays();
        mListBox.findViewById(R.id.layout_choose_day_mask).setOnTouchListener(
                new PopMenuChooseDayTouchListener(this));
    }

    boolean isDaySelected(int day) {
        if (day > 6) {
            day = 6;
        }
        return ((1 << day) & mSelectedDays) != 0;
    }

    void refreshDays() {
        updateCheckboxes(mDayLayout, mSelectedDays);
    }

    // one bit per weekday, first five days selected by default
    int mSelectedDays = (1 << 5) - 1;

    LinearLayout mDayLayout;

    private View.OnClickListener mClickListener = new PopMenuChooseDayClickListener(this);
    /**
     * Starts at 0 while the mask starts at 31, so the first setDay that leaves the mask nonzero
     * repaints.
     */
    int mLastDays = 0;
}
