/*
 * Lays out a month as a seven-column grid, backed by its own adapter and its own click and
 * long-click listeners. setTimeMillis rewinds firstCellTime from the given moment to the first
 * cell of that month's grid and refreshes the adapter. selectDay marks one day, and getCurrentDate
 * combines the stored month with the selected day. initView must run before any of these, because
 * it creates the date and lunar date they update; both constructors call it.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.calendar.AppResources;
import app.calendar.CalendarDate;
import com.sytenia.calendar.R;

import java.util.Date;

/**
 * 月视图日历表格，共7列
 * 
 */
public class CalendarGridView extends GridView {
  Typeface typeface;
  Date date;
  CalendarDate lunarDate;
  OnTimeSelectedListener listener;

  Drawable normalBackground;
  Drawable selectedBackground;

  Date today = new Date();
  long firstCellTime = -1;
  /**
   * selectedDay and markedDay are zero-based day-of-month indices, with -1 meaning none;
   * selectDay(15) stores 14.
   */
  int selectedDay = -1;
  int markedDay = -1; // 选中的日期
  int firstDayPosition = 7;
  int textColor = Color.WHITE;

  int markColor = 0xFFFFEA00;

  AdapterView.OnItemClickListener itemClickListener = new CalendarGridItemClickListener(this);
  AdapterView.OnItemLongClickListener itemLongClickListener = new CalendarGridItemLongClickListener(this);
  BaseAdapter adapter = new CalendarGridAdapter(this);

  public CalendarGridView(Context context) {
    super(context);
    setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT));
    initView();
  }

  public CalendarGridView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }
  
  public Date getCurrentDate() {
    // Works on a copy, so the stored month date is not changed; with no selected day, the date is
    // returned with its own day.
    Date d =  new Date(date.getTime());
    if (selectedDay >= 0) {
      d.setDate(selectedDay + 1);
    }
    return d;
  }

  public void selectDay(int day) {
    selectedDay = day - 1;
    markedDay = selectedDay;
    this.adapter.notifyDataSetChanged();
  }

  /**
   * Clears the selected day, then moves firstCellTime back to the first grid cell: e.g. the 10th
   * steps back 9 days to the 1st, and if the 1st has weekday 3 it steps back 2 more.
   */
  public void setTimeMillis(long millis) {
    firstCellTime = millis;
    // Any previous selection is dropped and today is refreshed, so the redrawn grid reflects the
    // current moment.
    selectedDay = -1;
    today = new Date();
    
    date.setTime(firstCellTime);
    lunarDate.setTimeMillis(firstCellTime);
    
    //调整到1号
    firstCellTime -= (lunarDate.getDay() - 1) * 86400000L;
    // The lunar date is re-read at the 1st, so getWeekday below gives the weekday of the 1st
    // rather than of the original day.
    lunarDate.setTimeMillis(firstCellTime);
    
    //调整到第一列
    int offset = lunarDate.getWeekday() - 1;
    // The 1st's grid position is the weekday offset plus 7, so an offset of 2 puts it at position
    // 9.
    firstDayPosition = offset + 7;
    // The long literal keeps the day arithmetic in 64 bits; in int arithmetic, 30 * 86400000 would
    // overflow past 2,147,483,647.
    firstCellTime -= offset * 86400000L;
    
    adapter.notifyDataSetChanged();
  }
  
  public void setListener(OnTimeSelectedListener listener) {
    this.listener = listener;
  }

  void initView() {
    typeface = AppResources.typeface;
    normalBackground = getContext().getResources().getDrawable(R.drawable.view_month_item_bg);
    selectedBackground = getContext().getResources().getDrawable(
        R.drawable.view_month_item_bg_selected);

    setNumColumns(7);
    setGravity(Gravity.CENTER_VERTICAL);
    setVerticalSpacing(getResources().getDimensionPixelSize(R.dimen.size_month_grid_padding_vertical));
    setHorizontalSpacing(1);
    setOnItemClickListener(itemClickListener);
    setOnItemLongClickListener(itemLongClickListener);
    setAdapter(adapter);
    setLongClickable(true);
    setSelector(R.drawable.view_month_item_bg_transition);
    setEnabled(true);
    
    date = new Date();
    lunarDate = new CalendarDate(date);
  }
}
