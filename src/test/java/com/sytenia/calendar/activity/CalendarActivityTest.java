/*
 * Drives CalendarActivity on a 360x640 dp xhdpi screen through the same touches a user makes.
 * These are taps, flings, long presses, the back key, and the date picker pop menu with its year,
 * month and day wheels. Since the app's views animate, each step ends with frames(), which
 * advances the main looper and draws the window so the animations finish and hand on their
 * results. The helpers month() and dayShown() reduce the month view and the day page to strings,
 * which the tests compare with known dates in 2025 and 2026.
 */
package com.sytenia.calendar.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;

import static com.sytenia.calendar.activity.AppStart.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The calendar as the launcher opens it: month view, day page, date jumps, 宜忌 detail. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CalendarActivityTest {
    /**
     * A fresh activity for each test, set in launch().
     */
    CalendarActivity a;

    @Before
    public void launch() {
        AppStart.prepare();
        // PopMenu hands on its result from View.onAnimationEnd, which only real view animations call.
        ShadowView.setUseRealViewAnimations(true);
        a = AppStart.launch();
    }

    @After
    public void plainAnimations() {
        // The real-animation switch is global to Robolectric, so it is turned back off after each
        // test.
        ShadowView.setUseRealViewAnimations(false);
    }

    /** Draws the window on three frames 600 ms apart, so the view animations run to their end. */
    static void frames(View any) {
        // Three rounds are used because an animation may chain into another one that must also
        // finish.
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            View root = any.getRootView();
            // The view's attach info keeps a drawing time that is otherwise not moved forward
            // here. Setting it to the current uptime makes each draw see the elapsed 600 ms.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime",
                    SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
        }
    }

    /** Opens the date picker from the given view, turns its wheels and presses OK or cancel. */
    void pick(View opener, int year, int month, int day, boolean ok) {
        opener.performClick();
        assertTrue(a.popMenu.isShowing());
        // The menu must finish opening before its wheels are turned.
        frames(a.popMenu.findViewById(R.id.wheel_year));
        ((WheelView) a.popMenu.findViewById(R.id.wheel_year)).setCurrentItem(year - 1900);
        ((WheelView) a.popMenu.findViewById(R.id.wheel_month)).setCurrentItem(month - 1);
        ((WheelView) a.popMenu.findViewById(R.id.wheel_day)).setCurrentItem(day - 1);
        // The right bottom button confirms and the left one cancels.
        View button = a.popMenu.findViewById(ok ? R.id.btn_picker_view_date_btn_b_r : R.id.btn_picker_view_date_btn_b_l);
        button.performClick();
        frames(button);
        // The menu hides only after its closing animation, which the frames above run to its end.
        assertFalse(a.popMenu.isShowing());
        frames(a.monthView);
    }

    /** A quick stroke by (dx, dy) pixels, starting near the view's top left (the grid's weekday row). */
    static void fling(View v, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // Leftward strokes start at x 400 so they stay on screen. Upward strokes start at y 400
        // for the same reason.
        float x = dx < 0 ? 400 : 40, y = dy < 0 ? 400 : 20;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // One midway move gives the gesture detector a stroke that counts as a fling.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        frames(v);
    }

    GridView grid() {
        return (GridView) ((ViewFlipper) a.monthView.findViewById(R.id.view_month_flipper)).getCurrentView();
    }

    /** The shown grid's cell of a day of the month. */
    View cell(int day) {
        GridView g = grid();
        // Children 0 to 6 are the weekday headers, so day cells start at index 7.
        for (int i = 7; i < g.getChildCount(); i++) {
            View c = g.getChildAt(i);
            // Cells that hold no day of the shown month are hidden, so a repeated number from
            // another month is never matched.
            if (c.getVisibility() == View.VISIBLE && text(c, R.id.view_month_item_text_t).equals("" + day)) return c;
        }
        throw new AssertionError("no cell " + day);
    }

    void tap(int day) {
        View c = cell(day);
        // performItemClick goes through the grid's item click listener, the same path a real tap
        // takes.
        grid().performItemClick(c, grid().indexOfChild(c), 0);
        frames(c);
    }

    /** Year title, "yyyy.m" button, English month and the top bar's month name. */
    String month() {
        // For March 2026 this gives "丙午[马]年 2026.3 March 三月".
        return text(a.monthView, R.id.view_month_title_text_l) + " " + a.monthView.mTitleButton.getText() + " "
                + text(a.monthView, R.id.view_month_title_text_r) + " " + a.topBar.titleView.getText();
    }

    String dayShown() {
        // The day page must be the shown one before its date is read.
        assertFalse(a.isMonthShowing());
        return text(a.currentDayView(), R.id.view_day_bg_t);
    }

    @Test
    public void startShowsTodaysMonth() {
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH);
        assertEquals(now.get(Calendar.YEAR) + "." + (month + 1), a.monthView.mTitleButton.getText().toString());
        assertEquals(a.getResources().getStringArray(R.array.month_name)[month], a.topBar.titleView.getText().toString());
        // Only today's cell carries a background when nothing is selected.
        int marked = 0;
        // Only the shown month's cells are counted, so the one background must belong to today's
        // date.
        for (int i = 7; i < grid().getChildCount(); i++) {
            View c = grid().getChildAt(i);
            if (c.getVisibility() == View.VISIBLE && c.findViewById(R.id.view_month_item_bg).getBackground() != null) {
                marked++;
                assertEquals("" + now.get(Calendar.DAY_OF_MONTH), text(c, R.id.view_month_item_text_t));
            }
        }
        assertEquals(1, marked);
        // One launch gives a count of 1, so the counter starts from 0 on fresh data.
        assertEquals(1, a.getSharedPreferences("info", 0).getInt("key_app_count", 0));
    }

    @Test
    public void monthViewAndItsFlings() {
        pick(a.monthView.mTitleButton, 2026, 3, 31, true);
        assertEquals("丙午[马]年 2026.3 March 三月", month());
        assertEquals("农历 二月十三  辛卯月 甲辰日", text(a.monthView, R.id.view_month_bottom_text));
        // The 7 weekday headers plus 42 day cells, which is six weeks.
        assertEquals(49, grid().getChildCount());
        // March 1, 2026 sits in the first day cell.
        assertEquals("1", text(grid().getChildAt(7), R.id.view_month_item_text_t));
        assertEquals("元宵", text(cell(3), R.id.view_month_item_text_b));
        assertEquals("十三", text(cell(31), R.id.view_month_item_text_b));
        // On the first day of a lunar month the cell shows the month's name and its length (小 is
        // short) instead of the day.
        assertEquals("二月小", text(cell(19), R.id.view_month_item_text_b));

        // From the 31st: April has no 31st, and must not be skipped.
        fling(grid(), -300, 0);
        assertEquals("丙午[马]年 2026.4 April 四月", month());
        assertEquals("清明", text(cell(5), R.id.view_month_item_text_b));
        fling(grid(), 300, 0);
        fling(grid(), 300, 0);
        assertEquals("丙午[马]年 2026.2 February 二月", month());
        // When the lunar month's first day is also a festival, both are shown on two lines.
        assertEquals("正月大\n春节", text(cell(17), R.id.view_month_item_text_b));
        fling(grid(), 300, 0);
        fling(grid(), 300, 0);
        // The year title changes to 乙巳 when the fling crosses into 2025.
        assertEquals("乙巳[蛇]年 2025.12 December 十二月", month());
        fling(grid(), -300, 0);
        assertEquals("乙巳[蛇]年 2026.1 January 一月", month());
    }

    @Test
    public void dayPage() {
        pick(a.monthView.mTitleButton, 2026, 3, 10, true);
        // The first tap only selects the day, so the month view stays shown.
        tap(15);
        assertTrue(a.isMonthShowing());
        // A second tap on the selected day opens its page.
        tap(15);
        assertEquals("3.15", dayShown());
        View d = a.currentDayView();
        int[] ids = {R.id.view_day_bg_t2, R.id.view_day_bg_m_tb_t, R.id.view_day_bg_m_m, R.id.view_day_bg_m_tb_b,
                R.id.view_day_bg_m_l, R.id.view_day_bg_m_r, R.id.view_day_txt_b_t,
                R.id.view_day_txt_b_l, R.id.view_day_txt_b_r, R.id.view_day_txt_b_m};
        // These hold, in the order of ids: day number, lunar date, year, month and day ganzhi,
        // zodiac sign, hour, the holiday countdown, the 宜 list, the 忌 list, and 冲/煞.
        String[] texts = {"15", "农历 正月廿七", "2026[马]年", "辛卯月  戊子日", "双鱼座", "子时", "离 清明放假 还剩21天",
                "祭祀，祈福，开市，交易，纳财，裁衣，栽种", "上任，求医，安葬，词讼", "冲龙\n\n煞北"};
        for (int i = 0; i < ids.length; i++) assertEquals(texts[i], text(d, ids[i]));

        // On the day page a leftward fling moves to the next day.
        fling(a.dayFlipper, -300, 0);
        assertEquals("3.16", dayShown());
        fling(a.dayFlipper, 300, 0);
        fling(a.dayFlipper, 300, 0);
        assertEquals("3.14", dayShown());
        // An upward fling goes back to the month view, which keeps the day last shown.
        fling(a.dayFlipper, 0, -300);
        assertTrue(a.isMonthShowing());
        assertEquals(14, a.monthView.getDate().getDate());

        // A long press opens the day page at once, without selecting the day first.
        grid().getOnItemLongClickListener().onItemLongClick(grid(), cell(31), grid().indexOfChild(cell(31)), 0);
        frames(grid());
        assertEquals("3.31", dayShown());
        // The next day is in April: the top bar follows, and the month view goes on from April.
        fling(a.dayFlipper, -300, 0);
        assertEquals("4.1", dayShown());
        assertEquals("四月", a.topBar.titleView.getText().toString());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        frames(grid());
        assertTrue(a.isMonthShowing());
        assertEquals("丙午[马]年 2026.4 April 四月", month());
        fling(grid(), -300, 0);
        assertEquals("丙午[马]年 2026.5 May 五月", month());

        // A downward fling on the grid opens the page of the selected day, here May 1 after the
        // month fling.
        fling(grid(), 0, 300);
        assertEquals("5.1", dayShown());
        // The drag buttons on the day page and on the month view toggle between the two screens
        // and keep the date.
        a.currentDayView().dragButton.performClick();
        frames(grid());
        assertTrue(a.isMonthShowing());
        a.monthView.mDragButton.performClick();
        frames(grid());
        assertEquals("5.1", dayShown());
    }

    @Test
    public void jumpToDate() {
        String today = month();
        // Cancel leaves the month view where it was.
        pick(a.monthView.mTitleButton, 2026, 3, 15, false);
        assertEquals(today, month());

        // With nothing picked, the drag button opens today's page.
        a.monthView.mDragButton.performClick();
        frames(grid());
        Calendar now = Calendar.getInstance();
        String todayDay = (now.get(Calendar.MONTH) + 1) + "." + now.get(Calendar.DAY_OF_MONTH);
        assertEquals(todayDay, dayShown());
        // From the day page the picker opens on the shown day; OK shows the picked one.
        pick(a.currentDayView().dateText, 2025, 12, 31, true);
        assertEquals("12.31", dayShown());
        assertEquals("十二月", a.topBar.titleView.getText().toString());
        a.currentDayView().dayText.performClick();
        // The wheels match the shown day: 125 is 2025 - 1900, 11 is December and 30 is the 31st.
        assertEquals(125, ((WheelView) a.popMenu.findViewById(R.id.wheel_year)).getCurrentItem());
        assertEquals(11, ((WheelView) a.popMenu.findViewById(R.id.wheel_month)).getCurrentItem());
        assertEquals(30, ((WheelView) a.popMenu.findViewById(R.id.wheel_day)).getCurrentItem());
        // Cancel keeps the page on 12.31.
        a.popMenu.findViewById(R.id.btn_picker_view_date_btn_b_l).performClick();
        frames(grid());
        assertEquals("12.31", dayShown());

        // The bottom bar's middle button goes back to today.
        a.bottomBar.middleButton.performClick();
        frames(grid());
        assertEquals(todayDay, dayShown());
        a.currentDayView().dragButton.performClick();
        frames(grid());
        assertEquals(today, month());
    }

    @Test
    public void yiJiDetailFromTheDayPage() {
        pick(a.monthView.mTitleButton, 2026, 3, 15, true);
        // The picked day is selected, so one tap opens its page.
        tap(15);
        assertEquals("3.15", dayShown());
        // The left and right bottom buttons of the day page open the same detail screen. Both the
        // 宜 list and the 忌 list must appear on it exactly once.
        for (int id : new int[] {R.id.view_day_btn_b_l, R.id.view_day_btn_b_r}) {
            a.currentDayView().findViewById(id).performClick();
            Activity detail = Robolectric.buildActivity(YiJiDetailActivity.class,
                    shadowOf(a).getNextStartedActivity()).setup().visible().get();
            for (String names : new String[] {"祭祀，祈福，开市，交易，纳财，裁衣，栽种", "上任，求医，安葬，词讼"}) {
                ArrayList<View> found = new ArrayList<>();
                detail.getWindow().getDecorView().findViewsWithText(found, names, View.FIND_VIEWS_WITH_TEXT);
                assertEquals(names, 1, found.size());
            }
            detail.findViewById(R.id.bar_top_btn_l).performClick();
            // The top bar's left button closes the detail screen.
            assertTrue(detail.isFinishing());
        }
    }
}
