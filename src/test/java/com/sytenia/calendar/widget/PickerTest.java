/*
 * Exercises the wheel popups: the calendar title's year-month picker, PopMenuDate, the two
 * date-time pickers, and the repeat, snooze and weekday pickers. Each test opens a popup on an
 * activity's decor view and turns wheels by setCurrentItem or by synthetic touch drags. It then
 * presses a button and idles the main looper so the fade-out finishes and the result reaches the
 * shared listener, which records the last result and counts calls. setUp prepares the app and
 * turns on real draw traversals, and tearDown turns them off, since results arrive only when the
 * animation ends.
 */
package com.sytenia.calendar.widget;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytenia.calendar.R;
import com.sytenia.calendar.activity.AppStart;
import com.sytenia.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The wheel pickers, opened, turned and confirmed as their screens do. A picker hands its result
 * on when its fade-out ends (PopMenuLayout.onAnimationEnd), which only real draw traversals reach.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PickerTest {
    /**
     * Last value the listener received; it is shared by every picker in a test, so each check
     * reads it right after its own confirm.
     */
    Object result;
    /**
     * Number of listener calls, checked to show that each confirm or cancel is delivered exactly
     * once.
     */
    int calls;
    final OnPopMenuItemSelectedListener listener = (view, r) -> { result = r; calls++; };

    @Before
    public void setUp() {
        AppStart.prepare();
        ShadowView.setUseRealDrawTraversals(true);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealDrawTraversals(false);
    }

    static void idle() {
        // Advances the main looper by 700 ms of simulated time, so pending show or fade-out
        // animations and posted callbacks run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    /**
     * A finger drag of the given rows (up = positive, to the next items) that rests before it
     * lifts, or a quick flick of the same length, which flings.
     */
    static void drag(WheelView wheel, int rows, boolean fling) {
        // Touches start at the wheel's centre, and one row is taken as a fifth of the wheel's
        // height: rows=1 on a 500-pixel wheel moves the finger 100 pixels up.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
        float dy = -rows * wheel.getHeight() / 5f;
        // A fling moves in 10 ms steps for a fast final velocity; a drag uses 50 ms steps.
        int step = fling ? 10 : 50;
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * step, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        // For a plain drag the finger holds still from 200 to 550 ms, so the velocity at lift is
        // near zero and the wheel settles without flinging.
        if (!fling) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 550, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + (fling ? 50 : 600), MotionEvent.ACTION_UP, x, y + dy, 0));
        // A fling gets five seconds to come to rest; a drag gets 700 ms to snap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(fling ? 5000 : 700));
    }

    static ViewGroup anchor(Activity activity) {
        return (ViewGroup) activity.getWindow().getDecorView();
    }

    @Test
    public void calendarTitleButtonPicksTheShownMonth() {
        Activity calendar = AppStart.launch();
        Button title = calendar.findViewById(R.id.view_month_title_btn_m);
        Date today = new Date();
        // Date.getYear counts from 1900 and getMonth from zero, so March 2026 reads 2026.3.
        assertEquals((today.getYear() + 1900) + "." + (today.getMonth() + 1), title.getText().toString());

        title.performClick();
        idle();
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(window.isShowing());
        View content = window.getContentView();
        WheelView year = content.findViewById(R.id.wheel_year);
        WheelView month = content.findViewById(R.id.wheel_month);
        // The wheels use the same offsets, so their items equal getYear and getMonth directly.
        assertEquals(today.getYear(), year.getCurrentItem());
        assertEquals(today.getMonth(), month.getCurrentItem());
        year.setCurrentItem(2030 - 1900);
        month.setCurrentItem(4);
        // Month item 4 is May; a one-row upward drag moves to item 5, June, which gives the title
        // 2030.6.
        drag(month, 1, false);
        assertEquals(5, month.getCurrentItem());
        content.findViewById(R.id.btn_picker_view_date_btn_b_r).performClick();
        idle();
        assertFalse(window.isShowing());
        assertEquals("2030.6", title.getText().toString());

        // Cancel and back close the picker and keep the shown month.
        title.performClick();
        idle();
        // A year turned before Cancel must not apply: reopening shows item 130, still 2030.
        year.setCurrentItem(2031 - 1900);
        content.findViewById(R.id.btn_picker_view_date_btn_b_l).performClick();
        idle();
        assertFalse(window.isShowing());
        title.performClick();
        idle();
        assertEquals(2030 - 1900, year.getCurrentItem());
        year.setCurrentItem(2031 - 1900);
        View root = content.getRootView();
        // Back is sent to the popup's root view as a down and up pair; it closes the picker like
        // Cancel and leaves 2030.6.
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(window.isShowing());
        assertEquals("2030.6", title.getText().toString());
    }

    @Test
    public void dateWheelsFollowTheMonthAndWrap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopMenuDate menu = new PopMenuDate(activity);
        menu.setOnDismissListener(listener);
        // Date(2028 - 1900, 0, 31) is 31 January 2028, so the day wheel sits on item 30.
        menu.showDate(anchor(activity), new Date(2028 - 1900, 0, 31));
        idle();
        assertEquals(30, menu.mDayWheel.getCurrentItem());
        assertEquals("1 . 31", menu.mDateText.getText().toString());
        // January back one row wraps to December of the same year; 31 stays.
        drag(menu.mMonthWheel, -1, false);
        assertEquals(11, menu.mMonthWheel.getCurrentItem());
        assertEquals("12 . 31", menu.mDateText.getText().toString());
        // February of a leap year has 29 days, of 2026 28.
        menu.mMonthWheel.setCurrentItem(1);
        assertEquals("2 . 29", menu.mDateText.getText().toString());
        menu.mYearWheel.setCurrentItem(2026 - 1900);
        assertEquals("2026", menu.mYearText.getText().toString());
        assertEquals(27, menu.mDayWheel.getCurrentItem());
        // One past the 28th wraps to the 1st.
        menu.mDayWheel.setCurrentItem(28);
        assertEquals("2 . 1", menu.mDateText.getText().toString());
        menu.mOkButton.performClick();
        idle();
        assertFalse(menu.isShowing());
        // The confirmed result is a Date for 1 February 2026 at midnight, delivered once.
        assertEquals(new Date(2026 - 1900, 1, 1), result);
        assertEquals(1, calls);
    }

    @Test
    public void dateTimePickersReturnThePickedTime() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopMenuDateTime menu = new PopMenuDateTime(activity);
        menu.setOnDismissListener(listener);
        // 5 March 2026 09:47:30. The minutes split into a tens wheel at 4 and a units wheel at 7.
        menu.showDate(anchor(activity), new Date(2026 - 1900, 2, 5, 9, 47, 30));
        idle();
        assertEquals("09 : 47", menu.mTimeText.getText().toString());
        assertEquals(4, menu.mMinuteSWheel.getCurrentItem());
        assertEquals(7, menu.mMinuteGWheel.getCurrentItem());
        menu.mMinuteSWheel.setCurrentItem(0);
        assertEquals("09 : 07", menu.mTimeText.getText().toString());
        // Units 10 wraps to 0 and hour -1 wraps to 23, so with tens at 0 the time reads 23:00.
        menu.mMinuteGWheel.setCurrentItem(10);
        menu.mHourWheel.setCurrentItem(-1);
        assertEquals("23 : 00", menu.mTimeText.getText().toString());
        // Day item 9 is the 10th. The result drops the seconds, so 30 becomes 0.
        menu.mDayWheel.setCurrentItem(9);
        menu.mOkButton.performClick();
        idle();
        assertEquals(new Date(2026 - 1900, 2, 10, 23, 0, 0), result);

        PopMenuDateTime2 menu2 = new PopMenuDateTime2(activity);
        menu2.setOnDismissListener(listener);
        // 31 December 2026 23:05:10 opens this variant, which has a single minute wheel.
        menu2.showDate(anchor(activity), new Date(2026 - 1900, 11, 31, 23, 5, 10));
        idle();
        assertEquals("23 : 05", menu2.mTimeText.getText().toString());
        // Minute -1 wraps to 59 and hour 24 wraps to 0, giving 00:59 on the same day: the hour
        // wrap does not move the date.
        menu2.mMinuteWheel.setCurrentItem(-1);
        menu2.mHourWheel.setCurrentItem(24);
        assertEquals("00 : 59", menu2.mTimeText.getText().toString());
        menu2.mOkButton.performClick();
        idle();
        assertEquals(new Date(2026 - 1900, 11, 31, 0, 59, 0), result);
        // Two confirms in this test give two listener calls.
        assertEquals(2, calls);
    }

    @Test
    public void oneChoicePickersReturnTheIndex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PopMenuRepMode rep = new PopMenuRepMode(activity);
        rep.setOnDismissListener(listener);
        // Opened at mode 6, turned two rows up and confirmed with the left button, the picker
        // delivers 1.
        rep.showWithMode(anchor(activity), 6);
        idle();
        drag(rep.mRepeatWheel, 2, false);
        rep.mLeftButton.performClick();
        idle();
        assertFalse(rep.isShowing());
        assertEquals(1, result);
        rep.showWithMode(anchor(activity), 3);
        idle();
        // The right button cancels: it delivers null instead of an index and still counts as a
        // call.
        rep.mRightButton.performClick();
        idle();
        assertNull(result);
        assertEquals(2, calls);

        // The snooze menu hears its result through onResult; its wheel stops at both ends.
        final Object[] snooze = {"none"};
        // The snooze menu is subclassed to capture onResult, because it reports there rather than
        // to a dismiss listener.
        PopMenuTimeQuickSelect quick = new PopMenuTimeQuickSelect(activity) {
            @Override
            public void onResult(Object r) {
                snooze[0] = r;
            }
        };
        quick.show(anchor(activity));
        idle();
        // Three rows down from the start cannot go below item 0, as this wheel does not wrap.
        drag(quick.mDelayWheel, -3, false);
        assertEquals(0, quick.mDelayWheel.getCurrentItem());
        // A flick runs past the last item and rests on it.
        drag(quick.mDelayWheel, 3, true);
        quick.mLeftButton.performClick();
        idle();
        assertEquals(12, snooze[0]);

        // Weekdays: Monday..Friday preset; a tap on the 周六 column adds it, on 周一 drops it.
        PopMenuChooseDay days = new PopMenuChooseDay(activity);
        days.setOnDismissListener(listener);
        days.show(anchor(activity));
        idle();
        View mask = days.findViewById(R.id.layout_choose_day_mask);
        // The mask is split into seven equal columns with 周一 at column 0, so a touch at
        // column*(day+0.5) hits the centre of that day.
        float column = mask.getWidth() / 7f, y = mask.getHeight() / 2f;
        // Day 5 is 周六, which is added; day 0 is 周一, which is dropped from the Monday-to-Friday
        // preset.
        for (int day : new int[] {5, 0}) {
            long t = SystemClock.uptimeMillis();
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, column * (day + 0.5f), y, 0));
            mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, column * (day + 0.5f), y, 0));
        }
        assertEquals("周六", ((TextView) ((ViewGroup) days.mDayLayout.getChildAt(5)).getChildAt(0)).getText().toString());
        days.mLeftButton.performClick();
        idle();
        // The result is a bit mask with bit i for column i: Tuesday to Saturday set bits 1 to 5,
        // which is 0b111110.
        assertEquals(0b111110, result);
        // A drag from 周一 on past the grid's left edge marks 周一 and no other day.
        days.show(anchor(activity));
        idle();
        // Reopened, the picker still holds Tuesday to Saturday, so marking 周一 alone brings the
        // result to 0b111111.
        long t = SystemClock.uptimeMillis();
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, column / 2, y, 0));
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, column / 2, y, 0));
        // The lift at -2 columns lies outside the grid, yet only the column where the drag began
        // is marked.
        mask.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, -2 * column, y, 0));
        days.mLeftButton.performClick();
        idle();
        assertEquals(0b111111, result);
    }
}
