/*
 * Extends the date picker with a time of day: an hour wheel from 0 to 23 and one minute wheel from
 * 0 to 59, with mHour and mMinute shown in mTimeText. showDate sets the time wheels and text, then
 * the base class sets the date wheels and opens the window. A non-null result is taken as a Date
 * and given the picked hour and minute, with seconds zeroed, before the base fade-out starts.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

import java.util.Calendar;
import java.util.Date;

import app.calendar.AppResources;

public class PopMenuDateTime2 extends PopMenuDate {
    @Override
    public void showDate(ViewGroup anchor, Date date) {
        mHour = date.getHours();
        mMinute = date.getMinutes();

        mHourWheel.setCurrentItem(mHour);
        // The minute maps one to one onto the wheel item, 0 to 59.
        mMinuteWheel.setCurrentItem(mMinute);
        updateTimeText();

        super.showDate(anchor, date);
    }

    public PopMenuDateTime2(Context context, AttributeSet attrs) {
        // The base constructor calls initWindow, reaching the override below before this class's
        // constructor body runs. The fields here carry no initializers, so what it sets is kept.
        super(context, attrs);
    }

    public PopMenuDateTime2(Context context) {
        super(context);
    }

    @Override
    public void dismissWithResult(Object result) {
        if (result != null) {
            Date date = (Date) result;
            date.setHours(mHour);
            date.setMinutes(mMinute);
            date.setSeconds(0);
        }

        super.dismissWithResult(result);
    }

    @Override
    void onShown() {
    }

    @Override
    public void initWindow() {
        // This layout must hold the date ids read by PopMenuDate.initLayout as well as the time
        // ids below.
        initLayout(R.layout.picker_view_date_time2);
        mTimeText = (TextView) findViewById(R.id.txt_picker_view_time_m);
        mTimeText.setTypeface(AppResources.typeface);
        setupTimeWheels();
    }

    void setupTimeWheels() {
        TimeWheelChangeListener2 changeListener = new TimeWheelChangeListener2(this);

        mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
        mMinuteWheel = (WheelView) findViewById(R.id.wheel_minute);

        Calendar c = Calendar.getInstance();

        NumberWheelAdapter hourAdapter;
        final int curHour = c.get(Calendar.HOUR_OF_DAY);
        mHour = curHour;
        hourAdapter = new NumberWheelAdapter(this, getContext(), 0, 23, curHour);
        mHourWheel.setAdapter(hourAdapter);
        mHourWheel.setCurrentItem(curHour);
        mHourWheel.addChangeListener(changeListener);
        mHourWheel.setCyclic(true);
        mHourWheel.setLineResource(R.drawable.wheel_line);
        mHourWheel.setMaskResources(R.drawable.wheel_time_mask_l, R.drawable.wheel_time_mask_m,
                R.drawable.wheel_time_mask_r);
        mHourWheel.setBackgroundResources(R.drawable.wheel_time_bg_l, R.drawable.wheel_time_bg_m,
                R.drawable.wheel_time_bg_r);

        NumberWheelAdapter minuteAdapter;
        final int curMinute = c.get(Calendar.MINUTE);
        mMinute = curMinute;
        minuteAdapter = new NumberWheelAdapter(this, getContext(), 0, 59, 0);
        mMinuteWheel.setAdapter(minuteAdapter);
        mMinuteWheel.setCurrentItem(curMinute);
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.addChangeListener(changeListener);
        mMinuteWheel.setLineResource(R.drawable.wheel_line);
        mMinuteWheel.setMaskResources(R.drawable.wheel_time_mask_l, R.drawable.wheel_time_mask_m,
                R.drawable.wheel_time_mask_r);
        mMinuteWheel.setBackgroundResources(R.drawable.wheel_time_bg_l, R.drawable.wheel_time_bg_m,
                R.drawable.wheel_time_bg_r);

        updateTimeText();
    }

    /**
     * Two-digit padding, so hour 9 and minute 30 read 09 : 30.
     */
    void updateTimeText() {
        mTimeText
                .setText(((mHour < 10) ? "0" + mHour : Integer.valueOf(mHour))
                        + " : "
                        + ((mMinute < 10) ? "0" + mMinute : Integer.valueOf(mMinute)));
    }

    TextView mTimeText;
    int mHour;
    int mMinute;

    WheelView mHourWheel;
    WheelView mMinuteWheel;
}
