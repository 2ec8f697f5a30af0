/*
 * Shows one month as a title bar, a bottom text line and two CalendarGridView pages inside a
 * ViewFlipper, so a date change can slide from one page to the other. init inflates the layout and
 * must run before anything else, because every other method reads the views it looks up and
 * mCurrentDate. setTime redraws the page on screen in place, while switchToDate loads a grid and
 * flips the ViewFlipper. Both pass through updateTitle, which also tells mChangeListener the new
 * time. mLastTime, mCurrentDate and mFlipCount carry state from one call to the next.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sytenia.calendar.R;

import java.util.Date;

import app.calendar.AppResources;
import app.calendar.CalendarDate;

public class MonthView extends FrameLayout {
    public MonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MonthView(Context context) {
        super(context);
        init();
    }

    /**
     * Reads from whichever page the flipper shows at the moment of the call.
     */
    public Date getDate() {
        final CalendarGridView view = (CalendarGridView) mFlipper
                .getCurrentView();
        return view.getCurrentDate();
    }

    public void setDay(int day) {
        final CalendarGridView gridView = (CalendarGridView) mFlipper
                .getCurrentView();
        gridView.selectDay(day);
    }

    /**
     * Updates the visible grid in place without flipping. It also records mLastTime, so the next
     * switchToDate compares against this time when choosing the slide direction, and mCurrentDate,
     * from which the next fling counts its month.
     */
    public void setTime(long time) {
        mLastTime = time;
        mCurrentDate.setTime(time);
        updateTitle(time);

        final CalendarGridView gridView = (CalendarGridView) mFlipper
                .getCurrentView();
        gridView.setTimeMillis(time);
    }

    /**
     * Both pages get the same listener, so selections keep reaching it whichever page a flip
     * leaves on screen.
     */
    public void setGridListener(OnTimeSelectedListener listener) {
        mGridViews[0].setListener(listener);
        mGridViews[1].setListener(listener);
    }

    public void setChangeListener(OnRangeSelectedListener listener) {
        mChangeListener = listener;
    }

    public void setDate(Date date) {
        setTime(date.getTime());
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_month, this);

        mTitleLeftText = (TextView) findViewById(R.id.view_month_title_text_l);
        mTitleRightText = (TextView) findViewById(R.id.view_month_title_text_r);
        mTitleButton = (Button) findViewById(R.id.view_month_title_btn_m);
        mBottomText = (TextView) findViewById(R.id.view_month_bottom_text);
        mBottomButton = (Button) findViewById(R.id.view_month_bottom_btn);
        mDragLayout = findViewById(R.id.drag_layout);
        mDragButton = (Button) findViewById(R.id.btn_drag);

        mFlipper = (ViewFlipper) findViewById(R.id.view_month_flipper);

        mGridViews = new CalendarGridView[2];
        mGridViews[0] = (CalendarGridView) findViewById(R.id.view_month_calendar_grid_view);
        mGridViews[1] = (CalendarGridView) findViewById(R.id.view_month_calendar_grid_view2);

        final Typeface typeface = AppResources.typeface;

        mTitleLeftText.setTypeface(typeface);
        mTitleRightText.setTypeface(typeface);
        mTitleButton.setTypeface(typeface);
        mBottomText.setTypeface(typeface);
        mBottomButton.setTypeface(typeface);

        // Touches on both pages go to one shared listener. The detector can be built here because
        // field initializers have already set mGestureDetectorListener before the constructor body
        // calls init.
        mGestureDetector = new GestureDetector(mGestureDetectorListener);
        mGridViews[0].setOnTouchListener(mTouchListener);
        mGridViews[1].setOnTouchListener(mTouchListener);

        // currentDate defaults to now
        mCurrentDate = new Date();
    }

    /**
     * Builds all title texts from a CalendarDate of the given time. getMonth is used as 1-based,
     * so month 3 reads monthNames[2]. The listener call at the end fires on every title update, so
     * setTime and setDate notify as well as switchToDate, always with 0 as the first argument.
     */
    void updateTitle(long dateTime) {
        // update title
        final CalendarDate cd = new CalendarDate(dateTime);
        final String[] monthNames = AppResources.monthNamesEn;

        final StringBuilder sb1 = new StringBuilder();
        sb1.append(cd.getYearName()).append("[").append(cd.getYearLabel())
                .append("]年");
        mTitleLeftText.setText(sb1.toString());

        mTitleRightText.setText(monthNames[cd.getMonth() - 1]);
        mTitleButton.setText(cd.getYear() + "." + cd.getMonth());

        final StringBuilder sb2 = new StringBuilder();
        sb2.append("农历 ").append(cd.getLunarMonth()).append("月")
                .append(cd.getLunarDay());
        final String bottomText = sb2.toString() + "  " + cd.getSolarMonth()
                + "月 " + cd.getSolarDay() + "日";

        mBottomText.setText(bottomText);

        if (mChangeListener != null) {
            mChangeListener.onRangeSelected(0, dateTime);
        }
    }

    public void switchToDate(Date date) {
        final long newTime = date.getTime();
        updateTitle(newTime);

        // Pre-increment alternates the index: the first switch writes mGridViews[1], the next
        // mGridViews[0], then 1 again, so two switches in a row never load the same grid.
        final CalendarGridView gridView = mGridViews[(++mFlipCount) % 2];
        gridView.setTimeMillis(newTime);
        // Going back in time slides right, and forward or equal slides left. mLastTime starts at
        // 0, so the first switch to any time after the epoch slides left.
        if (mLastTime > newTime) {
            setRightAnimation();
        } else {
            setLeftAnimation();
        }

        // Updated only after the comparison above. Moving it earlier would make every switch
        // compare a time with itself and always slide left.
        mLastTime = newTime;
        mCurrentDate.setTime(newTime);
        // The animations must be set before showNext, which plays them.
        mFlipper.showNext();
    }

    void setLeftAnimation() {
        mFlipper.setInAnimation(getContext(), R.anim.month_left_in);
        mFlipper.setOutAnimation(getContext(), R.anim.month_left_out);
    }

    void setRightAnimation() {
        mFlipper.setInAnimation(getContext(), R.anim.month_right_in);
        mFlipper.setOutAnimation(getContext(), R.anim.month_right_out);
    }

    GestureDetector.OnGestureListener mGestureDetectorListener = new MonthViewGestureListener(this);

    GestureDetector mGestureDetector;

    ViewFlipper mFlipper;
    CalendarGridView[] mGridViews;
    public View mDragLayout;
    public Button mDragButton;

    long mLastTime = 0;

    View.OnTouchListener mTouchListener = new MonthViewTouchListener(this);

    /**
     * Counts switchToDate calls, and only its parity is used.
     */
    int mFlipCount = 0;

    Date mCurrentDate;

    TextView mTitleLeftText;
    TextView mTitleRightText;
    public Button mTitleButton;
    TextView mBottomText;
    public Button mBottomButton;

    public View.OnClickListener mClickListener = null;

    OnRangeSelectedListener mChangeListener;
}
