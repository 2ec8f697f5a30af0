/*
 * Adds a time of day to the date picker: an hour wheel from 0 to 23, and minutes split over a tens
 * wheel (0 to 5) and a units wheel (0 to 9), with the time shown in mTimeText. initWindow
 * overrides the base version and passes initLayout a layout that must hold both the date and the
 * time ids. showDate sets the time wheels, then lets the base class set the date and show the
 * window. On a non-null result, the chosen hour and minute are written into the returned Date.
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

public class PopMenuDateTime extends PopMenuDate {
    @Override
    public void showDate(ViewGroup anchor, Date date) {
        mHour = date.getHours();
        mMinute = date.getMinutes();

        mHourWheel.setCurrentItem(mHour);
        // Splits the minute across the two wheels: 47 puts 4 on the tens wheel and 7 on the units
        // wheel.
        mMinuteSWheel.setCurrentItem(mMinute / 10);
        mMinuteGWheel.setCurrentItem(mMinute % 10);
        updateTimeText();

        super.showDate(anchor, date);
    }

    public PopMenuDateTime(Context context, AttributeSet attrs) {
        // PopMenuDate's constructor calls initWindow, which dispatches to the override here before
        // this class's own construction finishes. The fields below have no initializers, so the
        // values written then survive; adding an initializer would reset them afterward.
        super(context, attrs);
    }

    public PopMenuDateTime(Context context) {
        super(context);
    }

    @Override
    public void dismissWithResult(Object result) {
        // A non-null result must be a Date. It is changed in place to the picked hour and minute,
        // with seconds zeroed, before the base class stores it.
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
        initLayout(R.layout.picker_view_date_time);
        mTimeText = (TextView) findViewById(R.id.txt_picker_view_time_m);
        mTimeText.setTypeface(AppResources.typeface);
        setupTimeWheels();
    }

    void setupTimeWheels() {
        TimeWheelChangeListener changeListener = new TimeWheelChangeListener(this);

        mHourWheel = (WheelView) findViewById(R.id.wheel_hour);
        mMinuteSWheel = (WheelView) findViewById(R.id.wheel_minute_s);
        mMinuteGWheel = (WheelView) findViewById(R.id.wheel_minute_g);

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

        NumberWheelAdapter minuteSAdapter;
        final int curMinute = c.get(Calendar.MINUTE);
        mMinute = curMinute;
        minuteSAdapter = new NumberWheelAdapter(this, getContext(), 0, 5, 0);
        mMinuteSWheel.setAdapter(minuteSAdapter);
        mMinuteSWheel.setCurrentItem(curMinute / 10);
        mMinuteSWheel.setCyclic(true);
        mMinuteSWheel.addChangeListener(changeListener);
        mMinuteSWheel.setLineResource(R.drawable.wheel_line);
        mMinuteSWheel.setMaskResources(R.drawable.wheel_time_mask_l, R.drawable.wheel_time_mask_m,
                R.drawable.wheel_time_mask_r);
        mMinuteSWheel.setBackgroundResources(R.drawable.wheel_time_bg_l, R.drawable.wheel_time_bg_m,
                R.drawable.wheel_time_bg_r);

        NumberWheelAdapter minuteGAdapter;
        minuteGAdapter = new NumberWheelAdapter(this, getContext(), 0, 9, 0);
        mMinuteGWheel.setAdapter(minuteGAdapter);
        mMinuteGWheel.setCurrentItem(curMinute % 10);
        mMinuteGWheel.setCyclic(true);
        mMinuteGWheel.addChangeListener(changeListener);
        mMinuteGWheel.setLineResource(R.drawable.wheel_line);
        mMinuteGWheel.setMaskResources(R.drawable.wheel_time_mask_l, R.drawable.wheel_time_mask_m,
                R.drawable.wheel_time_mask_r);
        mMinuteGWheel.setBackgroundResources(R.drawable.wheel_time_bg_l, R.drawable.wheel_time_bg_m,
                R.drawable.wheel_time_bg_r);

        updateTimeText();
    }

    /**
     * Pads each part to two digits, so hour 7 and minute 5 read 07 : 05.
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
    WheelView mMinuteSWheel;
    WheelView mMinuteGWheel;
}
