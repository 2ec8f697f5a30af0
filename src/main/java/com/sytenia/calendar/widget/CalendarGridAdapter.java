/*
 * Builds the 49 cells of a month grid. Positions 0 to 6 are weekday headers, and 7 to 48 are day
 * cells that count forward one day at a time from gridView.firstCellTime. For each day cell the
 * owning CalendarGridView's shared lunarDate is moved to that day before its fields are read. Each
 * cell's tag is a label string for a header, or the day's milliseconds as a Long for a day cell;
 * the grid's click listeners read that Long.
 */
package com.sytenia.calendar.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sytenia.calendar.R;
import app.calendar.DateUtils;

class CalendarGridAdapter
	extends BaseAdapter
{
	String[] weekNames;
	final CalendarGridView gridView;
	CalendarGridAdapter(CalendarGridView cg)	{
		super();
		weekNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
		gridView = cg;
	}

	/**
	 * Seven header cells plus six rows of seven day cells.
	 */
	public int getCount()	{
		return 49;
	}

	public Object getItem( int i)	{
		return i;
	}

	public long getItemId(int i)	{
		return i;
	}

	public View getView( int i, View view, ViewGroup vg)	{
		View cell = view;
		// Typefaces are applied only when a cell is inflated; a recycled cell keeps the typefaces
		// it already has.
		if (cell == null)	{
			cell = LayoutInflater.from(gridView.getContext()).inflate(R.layout.grid_item_day, null);
			TextView titleView = (TextView)cell.findViewById(R.id.view_month_item_text_t_title);
			TextView dayView = (TextView)cell.findViewById(R.id.view_month_item_text_t);
			TextView lunarView = (TextView)cell.findViewById(R.id.view_month_item_text_b);
			titleView.setTypeface(gridView.typeface);
			dayView.setTypeface(gridView.typeface);
			lunarView.setTypeface(gridView.typeface);
		}
		TextView textTitle = (TextView) cell.findViewById(R.id.view_month_item_text_t_title);
		TextView textT = (TextView) cell.findViewById(R.id.view_month_item_text_t);
		TextView textB = (TextView) cell.findViewById(R.id.view_month_item_text_b);
		View bg = cell.findViewById(R.id.view_month_item_bg);
		if (i < 7)	{
			cell.setVisibility(View.VISIBLE);
			cell.setTag("星期" + weekNames[i]);
			textTitle.setText(weekNames[i]);
			textTitle.setVisibility(View.VISIBLE);
			textT.setVisibility(View.GONE);
			textB.setVisibility(View.GONE);
			bg.setVisibility(View.GONE);
		}
		else	{
			// Day cell i shows firstCellTime plus (i - 7) days; for example, cell 9 is two days
			// after cell 7.
			gridView.lunarDate.setTimeMillis(gridView.firstCellTime + (i - 7) * 86400000L);
			textT.getPaint().setStrokeWidth(2.0F);  // 描粗边线
			textT.setText("" + gridView.lunarDate.getDayOfMonth());
			// Compares date's month plus one with lunarDate's month. For example, if date's month
			// is 2, only cells whose lunarDate month is 3 stay visible and all others become GONE.
			final boolean dayValid = (gridView.date.getMonth() + 1 == gridView.lunarDate.getMonth());
			int visible = dayValid ? View.VISIBLE : View.GONE;
			// Today's cell takes normalBackground even when it is selected. Otherwise selectedDay
			// is zero-based, so day 5 matches selectedDay 4. Hidden cells keep whatever background
			// they had before.
			if (dayValid)	{
				if (DateUtils.isSameDay(gridView.today.getTime(), gridView.lunarDate.getTimeMillis()))	{
					bg.setBackground(gridView.normalBackground);
				}
				else	{
					if (gridView.lunarDate.getDayOfMonth() - 1 == gridView.selectedDay)	{
						bg.setBackground(gridView.selectedBackground);
					}
					else	{
						bg.setBackground(null);
					}
				}
			}
			cell.setVisibility(visible);
			cell.setTag(gridView.lunarDate.getTimeMillis());
			int color = gridView.textColor;
			String text;
			final String festival = gridView.lunarDate.getFestival();
			// Reset on every bind, since a recycled cell may still carry markColor from an earlier
			// day.
			textB.setTextColor(color);
			if ((festival != null) && (festival != ""))	{
				// On a day of type 1, the lunar month with 大 or 小 (from isLongMonth) and the
				// festival share two lines in markColor.
				if (gridView.lunarDate.getDayType() == 1)	{
					StringBuilder sb = new StringBuilder();
					text = sb.append(gridView.lunarDate.getLunarMonth()).append("月")
						   .append(gridView.lunarDate.isLongMonth() ? "大" : "小")
						   .append("\n")
						   .append(festival).toString();
					textB.setTextColor(gridView.markColor);
				}
				else	{
					text = festival;
				}
			}
			else	{
				if (gridView.lunarDate.getDayType() == 1)	{ // 农历初一
					StringBuilder sb = new StringBuilder(gridView.lunarDate.getLunarMonth() + "月");
					text = sb.append(gridView.lunarDate.isLongMonth() ? "大" : "小").toString();
					textB.setTextColor(gridView.markColor);
				}
				else	{
					text = gridView.lunarDate.getLunarDayName();
				}
			}
			textB.setText(text);
			// Visibility is set in both branches because a recycled cell may have been a header
			// before.
			textTitle.setVisibility(View.GONE);
			textT.setVisibility(View.VISIBLE);
			textB.setVisibility(View.VISIBLE);
		}
		return cell;
	}
}
