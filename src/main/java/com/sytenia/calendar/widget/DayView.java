/*
 * Builds a single-day panel: it inflates its layout, binds its text views and two buttons, and
 * styles them with backgrounds shared by every instance. setTimeMillis is the main entry point. It
 * fills the date and lunar-date lines, the year with its zodiac, the sign, the hour branch and a
 * festival-and-countdown line, plus the day's yi, ji and chong-sha text from the event database.
 * It then notifies the day-change listener. setDate is a shortcut for the same call.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.calendar.AppResources;
import app.calendar.CalendarDate;
import app.calendar.DateUtils;
import app.database.EventDatabase;
import com.sytenia.calendar.R;

import java.util.Date;

public class DayView extends FrameLayout {
  public TextView dateText;
  public TextView dayText;
  TextView lunarMonthText;
  TextView yearText;
  TextView ganzhiText;
  TextView starSignText;
  TextView hourText;
  TextView countdownText;
  TextView chongShaText;
  TextView yiText;
  TextView jiText;
  Button leftButton;
  Button rightButton;

  public View dragLayout;
  public Button dragButton;

  /**
   * These are static, so the drawables load once and are reused by every DayView; loadBackgrounds
   * fills them on first use.
   */
  static Drawable topBackground;
  static Drawable midMiddleBackground;
  static Drawable midTopBottomBackground;
  static Drawable midLeftBackground;
  static Drawable midRightBackground;
  static Drawable bottomTopBackground;
  static Drawable bottomLeftBackground;
  static Drawable bottomRightBackground;

  /**
   * Holds the last value passed to setTimeMillis, and 0 until then.
   */
  long timeMillis = 0;
  OnRangeSelectedListener dayChangeListener;

  OnClickListener clickListener = new DayViewClickListener(this);

  public DayView(Context context) {
    super(context);
    initViews();
  }

  public DayView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public long getTimeMillis() {
    return timeMillis;
  }

  public void setTimeMillis(long millis) {
    timeMillis = millis;
    CalendarDate calendarDate = new CalendarDate(millis);
    Date date = new Date(millis);

    dateText.setText(calendarDate.getMonth() + "." + calendarDate.getDayOfMonth());
    // Both date labels are reset to unpressed each time a new day is shown.
    dateText.setPressed(false);

    dayText.setText("" + calendarDate.getDay());
    dayText.setPressed(false);

    String s = "农历 " + calendarDate.getLunarMonth() + "月" + calendarDate.getLunarDay();
    lunarMonthText.setText(s);

    s = calendarDate.getYear() + "[" + calendarDate.getZodiac() + "]" + "年";
    yearText.setText(s);

    s = calendarDate.getSolarMonth() + "月  " + calendarDate.getSolarDay() + "日";
    ganzhiText.setText(s);

    s = DateUtils.getZodiacName(calendarDate.getMonth(), calendarDate.getDay());
    starSignText.setText(s);

    s = DateUtils.getBranchName(date.getHours()) + "时";
    hourText.setText(s);

    // Entry 0 is the days left (Integer), entry 1 is the target name (String) and entry 2 is
    // whether it is a holiday (Boolean).
    Object[] countdown = CalendarDate.getCountdownInfo(calendarDate);

    String festival = calendarDate.getFestival();
    // A null or empty festival adds no prefix; otherwise the festival becomes a lead-in ahead of
    // the countdown text.
    if (festival == null || festival.length() <= 0) {
      festival = "";
    } else {
      festival = "今日 " + festival + "   ";
    }

    // When the target falls today, the countdown is recomputed from tomorrow and one day is added
    // back, so the line names the next target: a recomputed 9 days shows as 10.
    if (((Integer) countdown[0]) == 0) {
      countdown = CalendarDate.getCountdownInfo(new CalendarDate(calendarDate.getTimeMillis() + 86400000L));
      countdown[0] = ((Integer) countdown[0]) + 1;
    }

    s = festival + "离 " + countdown[1];
    // The holiday suffix is added only when entry 2 is true.
    if ((Boolean) countdown[2]) {
      s += "放假";
    }
    s += " 还剩" + countdown[0] + "天";
    countdownText.setText(s);

    // A database is opened on each call and closed at the end, after the listener has been told.
    EventDatabase db = new EventDatabase(getContext());
    s = db.getYiInfo(calendarDate);
    // Empty yi and ji text is replaced by a placeholder; chong-sha text is shown unchanged.
    yiText.setText("".equals(s) ? "无" : s);

    s = db.getJiInfo(calendarDate);
    jiText.setText("".equals(s) ? "无" : s);

    s = db.getCsInfo(calendarDate);
    chongShaText.setText(s);

    // The listener, if set, receives 0 and the new time, and it runs while the database is still
    // open.
    if (dayChangeListener != null) {
      dayChangeListener.onRangeSelected(0, timeMillis);
    }

    db.close();
  }

  public void setDayChangeListener(OnRangeSelectedListener listener) {
    this.dayChangeListener = listener;
  }

  public void setDate(Date date) {
    setTimeMillis(date.getTime());
  }

  void initViews() {
    // Inflating with this view as root adds the layout's views to this frame, so the findViewById
    // calls below can resolve them.
    LayoutInflater.from(getContext()).inflate(R.layout.view_day, this);

    dateText = (TextView) (findViewById(R.id.view_day_bg_t));
    dayText = (TextView) (findViewById(R.id.view_day_bg_t2));

    lunarMonthText = (TextView) (findViewById(R.id.view_day_bg_m_tb_t));
    yearText = (TextView) (findViewById(R.id.view_day_bg_m_m));
    ganzhiText = (TextView) (findViewById(R.id.view_day_bg_m_tb_b));
    starSignText = (TextView) (findViewById(R.id.view_day_bg_m_l));
    hourText = (TextView) (findViewById(R.id.view_day_bg_m_r));

    countdownText = (TextView) (findViewById(R.id.view_day_txt_b_t));
    chongShaText = (TextView) (findViewById(R.id.view_day_txt_b_m));
    yiText = (TextView) (findViewById(R.id.view_day_txt_b_l));
    jiText = (TextView) (findViewById(R.id.view_day_txt_b_r));

    leftButton = (Button) (findViewById(R.id.view_day_btn_b_l));
    rightButton = (Button) (findViewById(R.id.view_day_btn_b_r));

    dragLayout = findViewById(R.id.drag_layout);
    dragButton = (Button) (findViewById(R.id.btn_drag));

    leftButton.setOnClickListener(clickListener);
    rightButton.setOnClickListener(clickListener);

    // The buttons can go in this array because Button is a TextView subclass.
    AppResources.applyTypeface(new TextView[] { dateText,
        dayText, lunarMonthText, yearText, ganzhiText,
        starSignText, hourText, countdownText, chongShaText,
        yiText, jiText, leftButton, rightButton });

    applyBackgrounds();
  }

  void loadBackgrounds() {
    // A non-null first drawable means the set is already loaded, so later instances skip the
    // resource reads.
    if (topBackground != null) {
      return;
    }

    Resources res = getResources();
    topBackground = res.getDrawable(R.drawable.view_day_bg_t);
    res.getDrawable(R.drawable.view_day_bg_m_tb);
    midMiddleBackground = res.getDrawable(R.drawable.view_day_bg_m_m);
    midTopBottomBackground = res.getDrawable(R.drawable.view_day_bg_m_tb);
    midLeftBackground = res.getDrawable(R.drawable.view_day_bg_m_l);
    midRightBackground = res.getDrawable(R.drawable.view_day_bg_m_r);
    bottomTopBackground = res.getDrawable(R.drawable.view_day_bg_b_t);
    bottomLeftBackground = res.getDrawable(R.drawable.view_day_bg_b_l);
    bottomRightBackground = res.getDrawable(R.drawable.view_day_bg_b_r);
  }

  void applyBackgrounds() {
    // Loads the shared drawables first; without that, the setBackground calls below would pass
    // null and leave those views bare.
    loadBackgrounds();

    // These two views take a resource id instead, so each of them builds its own drawable from the
    // resource.
    dateText.setBackgroundResource(R.drawable.view_day_bg_t);
    lunarMonthText.setBackgroundResource(R.drawable.view_day_bg_m_tb);

    yearText.setBackground(midMiddleBackground);
    ganzhiText.setBackground(midTopBottomBackground);
    starSignText.setBackground(midLeftBackground);
    hourText.setBackground(midRightBackground);

    countdownText.setBackground(bottomTopBackground);
    yiText.setBackground(bottomLeftBackground);
    jiText.setBackground(bottomRightBackground);
  }
}
