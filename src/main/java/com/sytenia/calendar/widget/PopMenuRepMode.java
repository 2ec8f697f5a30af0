/*
 * Picks a repeat mode from a cyclic wheel of labels read from the rep_mode string array. The
 * selected mode is the wheel index into mModes. initLayout replaces the list box content with that
 * wheel and starts it on item 1, and showWithMode moves it to a given index before showing.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

public class PopMenuRepMode extends PopMenuOne {
    public PopMenuRepMode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Called here rather than in the base class so mClickListener is already set when the
        // overridden initLayout runs.
        initWindow();
    }

    public PopMenuRepMode(Context context) {
        super(context);
        initWindow();
    }

    public void showWithMode(ViewGroup anchor, int mode) {
        mRepeatWheel.setCurrentItem(mode);
        super.show(anchor);
    }

    @Override
    public void initLayout(int layoutId) {
        super.initLayout(layoutId);
        final Resources res = getContext().getResources();
        mModes = res.getStringArray(R.array.rep_mode);
        mTitleText.setText(R.string.please_choose_repeat_mode);
        // Only the left button gets this class's listener, while the right keeps PopMenuOne's.
        mLeftButton.setOnClickListener(mClickListener);

        mListBox.removeAllViews();
        mRepeatWheel = new WheelView(getContext());
        // The wheel fills the list box, which removeAllViews has just emptied.
        mRepeatWheel.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mRepeatWheel.setCyclic(true);
        mRepeatWheel.setLineResource(R.drawable.wheel_line);
        mRepeatWheel.setMaskResources(R.drawable.wheel_date_mask_l, R.drawable.wheel_date_mask_m,
                R.drawable.wheel_date_mask_r);
        mRepeatWheel.setBackgroundResources(R.drawable.wheel_date_bg_l, R.drawable.wheel_date_bg_m,
                R.drawable.wheel_date_bg_r);
        RepModeWheelAdapter adapter = new RepModeWheelAdapter(this, getContext(), mModes);
        mRepeatWheel.setAdapter(adapter);
        mRepeatWheel.setCurrentItem(1);
        mListBox.addView(mRepeatWheel);
    }

    WheelView mRepeatWheel;

    String[] mModes;

    private View.OnClickListener mClickListener = new RepModeClickListener(this);
}
