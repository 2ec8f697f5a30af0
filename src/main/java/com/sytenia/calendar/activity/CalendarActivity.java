/*
 * Runs the main calendar screen: a ViewFlipper switches between a month grid and a second flipper
 * that alternates two day pages. onCreate loads shared resources, schedules the next alarm, and
 * builds the month view, the flippers and the top and bottom bars. It wires each of them to
 * listener objects that call back into this activity. Day pages are created on the first use of
 * day view, and a day change fills the hidden page and then flips to it. Back from day view
 * returns to the month grid, and back from the month grid closes the screen. A launch counter kept
 * in preferences can queue a delayed load on some starts.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.DayView;
import com.sytenia.calendar.widget.MonthView;
import com.sytenia.calendar.widget.OnPopMenuItemSelectedListener;
import com.sytenia.calendar.widget.OnRangeSelectedListener;
import com.sytenia.calendar.widget.OnTimeSelectedListener;
import com.sytenia.calendar.widget.PopMenuDate;

import app.calendar.AlarmScheduler;
import app.calendar.AppResources;
import app.calendar.BottomBarHolder;
import app.calendar.CalendarDate;
import app.calendar.DateUtils;
import app.calendar.TopBarHolder;
import app.database.PointsStore;

import java.util.Date;

public class CalendarActivity extends TopActivity {
    CalendarDate today;
    Date currentDate;
    MonthView monthView;
    /**
     * Filled by ensureDayViews; both entries stay null until day view or a day switch is first
     * needed.
     */
    DayView[] dayViews = new DayView[2];
    FrameLayout midContainer;
    ViewFlipper mainFlipper;
    ViewFlipper dayFlipper;
    FrameLayout topContainer;
    BottomBarHolder bottomBar;
    TopBarHolder topBar;
    /**
     * Counts month/day flips; its parity decides whether the next flip animates from the top or
     * from the bottom.
     */
    int flipCount = 0;
    PopMenuDate popMenu;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the options menu is prepared, the about screen is opened with 1; the menu
        // itself is still prepared by the superclass.
        AppResources.openAboutActivity(this, 1);
        return super.onPrepareOptionsMenu(menu);
    }

    void prepareFlip() {
    }

    void checkPoints(int amt) {
        int points = PointsStore.getInstance().getPoints(
                getApplicationContext());

        if (points >= 79) {

        }
    }

    OnTimeSelectedListener timeSelectedListener = new CalendarNextDayListener(this);

    View.OnClickListener barClickListener = new CalendarBarClickListener(this);

    void refreshDisplay() {

    }

    void showDayDelayed(int delay, final int target) {
        // Posts a CalendarLoadThread carrying target, to run on the UI thread after delay
        // milliseconds.
        mainFlipper.postDelayed(new CalendarLoadThread(this, target), delay);
    }

    void navigateTo(long time) {
        switchDay(time, false);
    }

    // Shows the given day in the hidden day view and flips to it; a relative offset is added to the shown day.
    void switchDay(long target, boolean relative) {
        // Both day pages must exist before the flipper's children are read.
        ensureDayViews();

        // curChild ends up as the index of the hidden page and 1 ^ curChild as the page on screen,
        // because the flipper holds exactly two pages.
        int curChild = 0;
        if (dayFlipper.getChildAt(0) == dayFlipper.getCurrentView())
            curChild = 1;
        long time = ((DayView) dayFlipper.getChildAt(1 ^ curChild)).getTimeMillis();
        // Example: the shown page is at T and a relative call passes 86400000, so target is T +
        // 86400000; that is later, so the left animations run.
        if (relative)
            target += time;

        // Later days use the left animations; earlier or equal days use the right ones.
        if (target > time) {
            dayFlipper.setInAnimation(getBaseContext(),
                    R.anim.month_left_in);
            dayFlipper.setOutAnimation(getBaseContext(),
                    R.anim.month_left_out);
        } else {
            dayFlipper.setInAnimation(getBaseContext(),
                    R.anim.month_right_in);
            dayFlipper.setOutAnimation(getBaseContext(),
                    R.anim.month_right_out);
        }
        ((DayView) dayFlipper.getChildAt(curChild)).setTimeMillis(target);
        // With two pages, showNext swaps the hidden and shown pages, so the page just filled
        // becomes current.
        dayFlipper.showNext();
        // Keeps the month grid on the same date as the day page.
        monthView.setTime(target);
    }

    View.OnClickListener popMenuClickListener = new CalendarPopMenuClickListener(this);
    OnPopMenuItemSelectedListener dateSelectListener = new CalendarDateSelectListener(this);

    GestureDetector.OnGestureListener gestureListener = new CalendarGestureListener(this, 50, 80);

    // Exits only when back is pressed twice within two seconds.
    void exitOnDoublePress() {
        // lastBackPressTime starts at 0, so the first press only shows the hint. A press 1500 ms
        // later, or exactly 2000 ms later, is not over 2000, so it finishes and ends the process.
        if (System.currentTimeMillis() - lastBackPressTime > 2000L) {
            Toast toast = Toast.makeText(getApplicationContext(),
                    "再按一次退出程序", Toast.LENGTH_SHORT);
            toast.show();
            lastBackPressTime = System.currentTimeMillis();
        } else {
            finish();
            System.exit(0);
        }
    }

    int incrementLaunchCount() {
        // Returns the launch number including this one, which is 1 on the first call because a
        // missing key reads as 0. commit writes synchronously, so the count is stored before it is
        // returned.
        SharedPreferences pref = getSharedPreferences("info",
                MODE_PRIVATE);
        int count = 1 + pref
                .getInt("key_app_count", 0);
        getSharedPreferences("info", MODE_PRIVATE).edit()
                .putInt("key_app_count", count).commit();
        return count;
    }

    void showDate(Date date) {

        // In month view only the grid moves: setDate within the same month, switchToDate across
        // months.
        if (isMonthShowing()) {
            if (DateUtils.isSameMonth(date, monthView.getDate()))
                monthView.setDate(date);
            else
                monthView.switchToDate(date);
            monthView.setDay(date.getDate());
        } else {
            monthView.setDate(date);
            monthView.setDay(date.getDate());
            // In day view the grid is updated without a flip, and the day page flips only for a
            // different day, so picking the shown day again plays no animation.
            if (!DateUtils.isSameDay(currentDayView()
                    .getTimeMillis(), date.getTime())) {
                navigateTo(date.getTime());
            }
        }
    }

    DayView currentDayView() {
        // Relies on ensureDayViews having filled the day flipper; before that it has no current
        // view.
        return (DayView) dayFlipper.getCurrentView();
    }

    OnRangeSelectedListener monthChangeListener = new CalendarMonthChangeListener(this);

    void openMore() {
        final Intent it = new Intent();
        it.setClass(getBaseContext(), MoreActivity.class);
        startActivity(it);
    }

    void ensureDayViews() {
        // Checking dayViews[0] is enough, since both pages are created together.
        if (dayViews[0] != null) return;

        // Both pages get the same listeners, so either can be the one on screen.
        dayViews[0] = new DayView(this);
        dayViews[0].setDayChangeListener(monthChangeListener);
        dayViews[0].dateText.setOnClickListener(popMenuClickListener);
        dayViews[0].dayText.setOnClickListener(popMenuClickListener);
        dayViews[0].dragButton.setOnClickListener(navClickListener);
        dayViews[0].dragLayout
                .setOnClickListener(navClickListener);

        dayViews[1] = new DayView(this);
        dayViews[1].setDayChangeListener(monthChangeListener);
        dayViews[1].dateText.setOnClickListener(popMenuClickListener);
        dayViews[1].dayText.setOnClickListener(popMenuClickListener);
        dayViews[1].dragButton.setOnClickListener(navClickListener);
        dayViews[1].dragLayout
                .setOnClickListener(navClickListener);

        dayFlipper.addView(dayViews[0]);
        dayFlipper.addView(dayViews[1]);

        // Both pages start on the month grid's date, so monthView must already have a date;
        // onCreate sets one before any flip.
        dayViews[0].setDate(monthView.getDate());
        dayViews[1].setDate(monthView.getDate());
    }

    boolean isMonthShowing() {
        // The month grid is the first child of mainFlipper; any other current view means the day
        // flipper is showing.
        return mainFlipper.getCurrentView() == monthView;
    }

    View.OnClickListener navClickListener = new CalendarNavClickListener(this);

    void flipMonth() {
        prepareFlip();
        ensureDayViews();

        // Starting from the month grid with flipCount 0, the first flip uses the bottom animations
        // and shows day view. flipCount is then 1, so the flip back uses the top animations.
        if (flipCount % 2 == 1) {

            mainFlipper.setInAnimation(getBaseContext(),
                    (R.anim.month_top_in));
            mainFlipper.setOutAnimation(getBaseContext(),
                    (R.anim.month_top_out));
        } else {
            mainFlipper.setInAnimation(getBaseContext(),
                    (R.anim.month_bottom_in));
            mainFlipper.setOutAnimation(getBaseContext(),
                    (R.anim.month_bottom_out));

        }

        // mainFlipper holds two children, so showNext toggles between month and day view.
        mainFlipper.showNext();

        flipCount += 1;

    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    long lastBackPressTime = 0;

    @Override
    public boolean onKeyDown(int code, KeyEvent event) {
        // Only ACTION_DOWN is handled, and returning true consumes back, so the default back
        // handling never runs for it.
        if (code == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {

            if (!isMonthShowing())
                flipMonth();
            else {
                this.finish();

            }

            return true;
        }

        return super.onKeyDown(code, event);
    }

    @Override
    protected void onRestart() {

        super.onRestart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        clearActivities();

        super.onCreate(savedInstanceState);


        setContentView(R.layout.frame_calendar);

        // Loads the shared resources before AppResources.background is read below.
        AppResources.loadResources(this);

        // Schedules the next alarm each time this screen is created.
        AlarmScheduler.scheduleNextAlarm(this.getApplicationContext());

        {

            findViewById(R.id.bg_layout).setBackground(AppResources.background);

        }

        midContainer = (FrameLayout) findViewById(R.id.bar_mid_content);

        topContainer = (FrameLayout) findViewById(R.id.layout_top_all);

        currentDate = new Date();
        today = (new CalendarDate(currentDate));

        dayFlipper = new CalendarFlipper(this, this);

        monthView = new MonthView(this);
        monthView.mTitleButton.setOnClickListener(popMenuClickListener);
        monthView.setChangeListener(monthChangeListener);
        monthView.setGridListener(timeSelectedListener);

        monthView.mDragButton.setOnClickListener(navClickListener);
        monthView.mDragLayout
                .setOnClickListener(navClickListener);
        monthView.mClickListener = navClickListener;

        mainFlipper = new ViewFlipper(this);

        // Added first, so the month grid shows at start and isMonthShowing begins true.
        mainFlipper.addView(monthView);
        mainFlipper.addView(dayFlipper);

        // The bar views are looked up in the decor view, so this must follow setContentView.
        topBar = new TopBarHolder(getWindow()
                .getDecorView());
        topBar.leftButton.setOnClickListener(barClickListener);
        topBar.rightButton.setOnClickListener(barClickListener);
        topBar.leftMask.setVisibility(View.GONE);
        topBar.rightMask.setVisibility(View.GONE);

        bottomBar = new BottomBarHolder(getWindow()
                .getDecorView());
        bottomBar.leftButton.setText(R.string.schedule);
        bottomBar.rightButton.setText(R.string.more);
        bottomBar.middleButton.setText(R.string.search_yiji);
        bottomBar.leftButton.setOnClickListener(barClickListener);
        bottomBar.rightButton.setOnClickListener(barClickListener);
        bottomBar.middleButton.setOnClickListener(barClickListener);

        // Gives the month grid today's date; ensureDayViews later copies this date into the day
        // pages.
        monthView.setDate(currentDate);

        // Replaces the middle-button label set a few lines above.
        bottomBar.middleButton.setText("返回今日");

        midContainer.addView(mainFlipper);

        refreshDisplay();

        int launchCount = incrementLaunchCount();

        // Example: counts 9, 12, 15 and each later multiple of 3 trigger the delayed call, while
        // 8, 10 and any count up to 7 do not.
        if (launchCount > 7 && launchCount % 3 == 0)

        {
            showDayDelayed(1500, 10000);
        }
    }
}
