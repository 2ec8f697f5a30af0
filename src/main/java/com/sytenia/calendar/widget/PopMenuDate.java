/*
 * Picks a date on three wheels: year from 1900 to 2100, month 1 to 12, and a day wheel whose range
 * follows the chosen month. initWindow inflates the layout through initLayout, which binds the
 * header texts and buttons and then calls setupWheels to start all three wheels at the current
 * date. showDate later moves the wheels to a given date and opens the window. mYear holds the full
 * year, mMonth a 0-based month as Calendar and Date use it, and mDay a 1-based day.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

import app.calendar.AppResources;

public class PopMenuDate extends PopMenu {

    public void showDate(ViewGroup anchor, Date date) {
        // Date.getYear counts from 1900 and getMonth from 0, which match the year wheel's index
        // and the month wheel's item directly. Year 1900 is item 0.
        mYear = date.getYear() + 1900;
        mMonth = date.getMonth();
        mDay = date.getDate();

        mYearWheel.setCurrentItem(mYear - 1900);
        mMonthWheel.setCurrentItem(mMonth);

        // The day range is rebuilt after year and month are set, so it has the new month's length.
        // The day is set after that, because setupDayWheel clamps using the old day.
        setupDayWheel(mYearWheel, mMonthWheel, mDayWheel);
        mDayWheel.setCurrentItem(mDay - 1);

        show(anchor);
    }

    public PopMenuDate(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWindow();
    }

    public PopMenuDate(Context context) {
        super(context);
        initWindow();
    }

    /**
     * Reads year and month from the wheels, not from mYear or mMonth, so callers must move those
     * wheels first.
     */
    void setupDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        Calendar c = Calendar.getInstance();
        // Day 1 first, so today's day (say the 31st) does not run the month on into the next.
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, yearWheel.getCurrentItem() + 1900);
        c.set(Calendar.MONTH, monthWheel.getCurrentItem());
        // For example, month item 1 in a leap year gives 29.
        int n = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        NumberWheelAdapter dayAdapter = new NumberWheelAdapter(this, getContext(), 1, n, 0);
        dayWheel.setAdapter(dayAdapter);
        // Keeps the old day where it fits: item 30 (the 31st) in a 30-day month gives min(30, 31)
        // - 1 = 29, the 30th.
        int newDay = Math.min(n, dayWheel.getCurrentItem() + 1) - 1;
        dayWheel.setCurrentItem(newDay, true);
    }

    /**
     * Public so subclasses can pass their own layout, which must still hold every id looked up
     * here and in setupWheels.
     */
    public void initLayout(int layoutId) {
        inflateContent(layoutId);

        mYearText = (TextView) findViewById(R.id.txt_picker_view_date_btn_t_l);
        mDateText = (TextView) findViewById(R.id.txt_picker_view_date_btn_t_r);
        mCancelButton = (Button) findViewById(R.id.btn_picker_view_date_btn_b_l);
        mOkButton = (Button) findViewById(R.id.btn_picker_view_date_btn_b_r);

        mCancelButton.setOnClickListener(mButtonClickListener);
        mOkButton.setOnClickListener(mButtonClickListener);

        final Typeface typeface = AppResources.typeface;
        mYearText.setTypeface(typeface);
        mDateText.setTypeface(typeface);
        mCancelButton.setTypeface(typeface);
        mOkButton.setTypeface(typeface);

        setupWheels();
    }

    public void initWindow() {
        initLayout(R.layout.picker_view_date);
    }

    void setupWheels() {
        DateWheelChangeListener changeListener = new DateWheelChangeListener(this);
        DayWheelChangeListener dayListener = new DayWheelChangeListener(this);

        mMonthWheel = (WheelView) findViewById(R.id.wheel_month);
        mYearWheel = (WheelView) findViewById(R.id.wheel_year);
        mDayWheel = (WheelView) findViewById(R.id.wheel_day);

        Calendar c = Calendar.getInstance();

        NumberWheelAdapter monthAdapter;
        final int curMonth = c.get(Calendar.MONTH);
        monthAdapter = new NumberWheelAdapter(this, getContext(), 1, 12, curMonth);
        mMonthWheel.setAdapter(monthAdapter);
        mMonthWheel.setCurrentItem(curMonth);
        // The year and month wheels share one listener, and the day wheel has its own.
        mMonthWheel.addChangeListener(changeListener);
        mMonthWheel.setCyclic(true);
        mMonthWheel.setLineResource(R.drawable.wheel_line);
        mMonthWheel.setMaskResources(R.drawable.wheel_date_mask_l, R.drawable.wheel_date_mask_m,
                R.drawable.wheel_date_mask_r);
        mMonthWheel.setBackgroundResources(R.drawable.wheel_date_bg_l, R.drawable.wheel_date_bg_m,
                R.drawable.wheel_date_bg_r);

        NumberWheelAdapter yearAdapter;
        final int curYear = c.get(Calendar.YEAR);
        yearAdapter = new NumberWheelAdapter(this, getContext(), 1900, 2100, 0);
        mYearWheel.setAdapter(yearAdapter);
        // The item index is the year minus 1900, the same offset showDate uses.
        mYearWheel.setCurrentItem(curYear - 1900);
        mYearWheel.setCyclic(true);
        mYearWheel.addChangeListener(changeListener);
        mYearWheel.setLineResource(R.drawable.wheel_line);
        mYearWheel.setMaskResources(R.drawable.wheel_date_mask_l, R.drawable.wheel_date_mask_m,
                R.drawable.wheel_date_mask_r);
        mYearWheel.setBackgroundResources(R.drawable.wheel_date_bg_l, R.drawable.wheel_date_bg_m,
                R.drawable.wheel_date_bg_r);

        final int curDay = c.get(Calendar.DAY_OF_MONTH);
        // The day wheel is sized before its day is set. curDay - 1 always fits, because the range
        // comes from the current year and month just placed on the wheels.
        setupDayWheel(mYearWheel, mMonthWheel, mDayWheel);
        mDayWheel.setCurrentItem(curDay - 1);
        mDayWheel.setCyclic(true);
        mDayWheel.addChangeListener(dayListener);
        mDayWheel.setLineResource(R.drawable.wheel_line);
        mDayWheel.setMaskResources(R.drawable.wheel_date_mask_l, R.drawable.wheel_date_mask_m,
                R.drawable.wheel_date_mask_r);
        mDayWheel.setBackgroundResources(R.drawable.wheel_date_bg_l, R.drawable.wheel_date_bg_m,
                R.drawable.wheel_date_bg_r);

        mYear = curYear;
        mMonth = curMonth;
        mDay = curDay;

        mYearText.setText("" + mYear);
        // mMonth is 0-based, so month 0 shows as 1.
        mDateText.setText((mMonth + 1) + " . " + mDay);
    }

    TextView mYearText;
    TextView mDateText;

    WheelView mYearWheel;
    WheelView mMonthWheel;
    WheelView mDayWheel;
    Button mCancelButton;
    Button mOkButton;

    /**
     * Placeholders that setupWheels overwrites during construction.
     */
    int mYear = 1;
    int mMonth = 1;
    int mDay = 1;

    View.OnClickListener mButtonClickListener = new DateButtonClickListener(this);
}
