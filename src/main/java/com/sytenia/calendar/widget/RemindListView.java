/*
 * Lists the reminds table in a ListView, grouped by event day. reloadCursor builds a grouped
 * cursor with one row per distinct event_day, plus the table dayReminderIds holding each day's ids
 * in event_start order. The adapter renders a day with createTitleView, bindTitle and populateDay,
 * and populateDay calls bindItem for each reminder. A selected id is stored bitwise-complemented,
 * so a negative entry means selected. Call refresh after database changes and release when
 * finished; cursor and dayReminderIds are static and shared by every instance.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.sytenia.calendar.R;
import app.calendar.AppResources;
import app.calendar.CalendarDate;
import app.calendar.DateUtils;
import app.database.EventDatabase;

import java.util.Date;

public class RemindListView extends FrameLayout {

	Drawable titleBackground;
	Drawable[] timeBackgrounds;
	/**
	 * Indexed [importance][typeIndex] as bindItem computes them; loadResources fills two rows of
	 * four icons.
	 */
	Drawable[][] typeIcons;
	int[] textColors;
	ListView listView;
	Typeface typeface;
	/**
	 * Ordered by typeIndex: 1 means the ring bit is set, 2 the vibrate bit, 3 both, and 0 neither.
	 */
	public static int[] typeIconsNorm = {
		R.drawable.ic_none_norm, R.drawable.ic_ring_norm,
		R.drawable.ic_vibrate_norm, R.drawable.ic_ring_vibrate_norm
	};
	public static int[] typeIconsImpt = {
		R.drawable.ic_none_impt, R.drawable.ic_ring_impt,
		R.drawable.ic_vibrate_impt, R.drawable.ic_ring_vibrate_impt
	};
	EventDatabase dbHelper;
	/**
	 * A single grouped cursor for all instances; reloadCursor or release on any instance closes it
	 * for every instance.
	 */
	static Cursor cursor = null;
	BaseAdapter adapter = new RemindListAdapter(this);
	/**
	 * For each day group, that day's reminder ids. A selected entry holds ~id, so id 5 becomes -6
	 * and id 0 becomes -1; both are negative.
	 */
	static int[][] dayReminderIds = null;
	int[] toggleBackgroundIds = {
		R.drawable.remind_list_item_bg_norm_selector_toggle, R.drawable.remind_list_item_bg_impt_selector_toggle
	};
	PositionListener listener = null;
	/**
	 * One listener of each kind serves every toggle; each finds its row through the int[] tag that
	 * bindItem sets.
	 */
	View.OnLongClickListener longClickListener = new RemindLongClickListener(this);
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new RemindCheckListener(this);

	public RemindListView(Context context) {
		super(context);
		init();
	}

	public RemindListView(Context context, AttributeSet as) {
		super(context, as);
		init();
	}

	/**
	 * Moves the shared cursor to group row groupPosition, so reloadCursor must have run first.
	 * Fills the holder's texts and returns that row's event_day. Date.getDay gives 0 to 6,
	 * starting from Sunday, which indexes AppResources.weekNames.
	 */
	long bindTitle(RemindViewHolder holder, int groupPosition) {
		cursor.moveToPosition(groupPosition);

		final long key = cursor.getLong(cursor.getColumnIndex("event_day"));
		final long dateMillis = cursor.getLong(cursor.getColumnIndex("event_start"));
		Date date = new Date(dateMillis);
		final CalendarDate calendarDate = new CalendarDate(date);
		final String string = String.format("%tY. %tm. %td", date, date, date);

		holder.titleText.setText(string);
		holder.weekdayText.setText(AppResources.weekNames[date.getDay()]);   // 星期x
		holder.lunarText.setText(" 农历  " + calendarDate.getLunarMonth()
								+ "月" + calendarDate.getLunarDayName());
		holder.repeatText.setText("");
		return key;
	}

	/**
	 * Marks the first entry whose id matches and scrolls to its day group. Setting i to length
	 * before break ends the outer loop as well. If nothing matches, no entry is marked and
	 * groupPosition stays 0.
	 */
	public void selectReminder(int id) {
		int groupPosition = 0;

		// 找出id对应的位置
		final int length = dayReminderIds.length;
		for (int i = 0; i < length; i ++) {
			final int[] remindIds = dayReminderIds[i];
			final int count = remindIds.length;
			for (int j = 0; j < count; j++) {
				if (getReminderId(i, j) == id) {
					setSelected(i, j, true);
					groupPosition = i;
					i  = length;
					break;
				}
			}
		}
		adapter.notifyDataSetChanged();
		listView.setSelection(groupPosition);
	}

	/**
	 * Fills one reminder row from a queryById cursor; only the cursor's first row is read.
	 */
	void bindItem(
			View view, Cursor cursor,
			long dayMillis, int groupPosition, int remindPosition
	) {
		// 标题: 时间
		TextView txtTime = (TextView)view.findViewById(R.id.remind_list_item_time_bg_m);
		// 主要事件内容
		TextView txtContent = (TextView)view.findViewById(R.id.remind_list_item_text_l);
		TextView txtTags = (TextView)view.findViewById(R.id.remind_list_item_text_t_r);

		txtTime.setTypeface(typeface);
		txtContent.setTypeface(typeface);
		txtTags.setTypeface(typeface);

		// A new query cursor sits before its first row, so it must be moved before any read.
		cursor.moveToFirst();
		final int id = cursor.getInt(cursor.getColumnIndex("_id"));
		view.setTag(id);

		final int flag = cursor.getInt(cursor.getColumnIndex("flag"));
		// 0: 普通, 1: 重要
		final int importance = (flag & EventDatabase.FLAG_IMPORTANT) != 0 ? 1 : 0;
		ToggleButton toggleButton = (ToggleButton) view.findViewById(R.id.linear_list_item_selec_text_btn);
		toggleButton.setOnLongClickListener(longClickListener);
		toggleButton.setOnCheckedChangeListener(checkedChangeListener);
		toggleButton.setOnTouchListener(new ToggleTouchListener(this, toggleButton, importance));
		// The tag lets the listeners find the table entry and the _id. typeIndex below takes bit 0
		// from FLAG_RING and bit 1 from FLAG_VIBRATE, giving 0..3 into the four icons; both flags
		// give 3.
		int[] tag = {groupPosition, remindPosition, id};
		toggleButton.setTag(tag);
		// 类型图标下标
		final int typeIndex = ((flag & EventDatabase.FLAG_RING) != 0 ? 1 : 0)
							  | ((flag & EventDatabase.FLAG_VIBRATE) != 0 ? 2 : 0);
		// 普通/重要背景
		toggleButton.setBackground(getContext().getResources().getDrawable(toggleBackgroundIds[importance]));
		// 普通/重要时间背景
		view.findViewById(R.id.remind_list_item_time_bg_m).setBackground(timeBackgrounds[importance]);
		// 普通/重要类型
		view.findViewById(R.id.remind_list_type_icon).setBackground(typeIcons[importance][typeIndex]);
		// populateDay rebuilds the rows, so the checked state is restored from the selection table
		// on every bind.
		if (dayReminderIds != null) {
			toggleButton.setChecked(isSelected(groupPosition, remindPosition));
		}

		// 填充内容
		final String content = cursor.getString(cursor.getColumnIndex("content")).replace('\n', ' ');
		txtContent.setText(content);
		final long eventTime = cursor.getLong(cursor.getColumnIndex("event_start"));
		// Days are counted at 86400000 ms and hours at 3600000 ms. The local hour and minute are
		// then set, whole days are added until the UTC day count is remind_day again, and snooze
		// minutes are added at 60000 ms each, so snooze 10 adds 600000 ms.
		final long remindDay = cursor.getLong(cursor.getColumnIndex("remind_day")) * 86400000L
							   + cursor.getInt(cursor.getColumnIndex("remind_hour")) * 3600000L;
		final Date eventDate = new Date(eventTime);
		final Date remindDate = new Date(remindDay);
		remindDate.setHours(cursor.getInt(cursor.getColumnIndex("remind_hour")));
		remindDate.setMinutes(cursor.getInt(cursor.getColumnIndex("remind_minute")));
		remindDate.setDate(remindDate.getDate() + (int) (remindDay / 86400000L - remindDate.getTime() / 86400000L));
		remindDate.setTime(remindDate.getTime() + cursor.getInt(cursor.getColumnIndex("snooze")) * 60000);
		String string;
		// A row with disable 1 shows the expired text. Otherwise, a reminder on the event's date
		// shows same_day, and one exactly one day of month earlier within the same month shows
		// prev_day. Anything else shows the reminder's date, including a reminder on a month's
		// last day for an event on the first day of the next month.
		if (cursor.getInt(cursor.getColumnIndex("disable")) == 1) {
			string = getContext().getString(R.string.expired);
		} else {
			if (DateUtils.isSameDate(remindDate, eventDate)) {
				string = getContext().getString(R.string.same_day);
			} else {
				if (DateUtils.isSameMonth(remindDate, eventDate) && (eventDate.getDate() - remindDate.getDate() == 1)) {
					string = getContext().getString(R.string.prev_day);
				} else {
					string = String.format("%tY . %tm . %td", remindDate, remindDate, remindDate);
				}
			}
		}
		txtTags.setTextColor(textColors[importance]);
		txtTags.setText(string);

		// Hours 0 to 11 take the first label and 12 to 23 the second, while the digits stay in
		// 24-hour form: 14:05 shows the second label followed by " 14 : 05".
		String str = (remindDate.getHours() < 12) ? "上午" : "下午";
		str += String.format(" %tH : %tM", remindDate, remindDate);
		txtTime.setText(str);
	}

	public void setListener(PositionListener l) {
		listener = l;
	}

	/**
	 * Rebuilds one day from scratch by querying each table id separately. An id whose row no
	 * longer exists adds no row, but i still passes the table index to bindItem, so toggle tags
	 * point at the correct entries. Each per-id cursor is closed here.
	 */
	void populateDay(LinearListView listView, int groupPosition, long dateMillis) {
		final int[] remindids = dayReminderIds[groupPosition];
		listView.clear();

		final int length = remindids.length;
		for (int i = 0; i < length; i ++) {
			Cursor cursor = queryById(remindids[i]);
			if (cursor.getCount() > 0) {
				listView.addItemLayout(R.layout.linear_list_item_show_remind_item);
				View view = listView.getItemAt(listView.getItemCount() - 1);
				bindItem(view, cursor, dateMillis, groupPosition, i);
			}
			cursor.close();
		}
	}

	/**
	 * Removes the selection complement: a stored -6 gives 5, and a stored 5 stays 5.
	 */
	int getReminderId(int groupPosition, int remindPosition) {
		if (dayReminderIds[groupPosition][remindPosition] < 0) {
			return ~ (dayReminderIds[groupPosition][remindPosition]);
		} else {
			return dayReminderIds[groupPosition][remindPosition];
		}
	}

	void loadDrawables(Drawable[] drawables, int[] ids) {
		Resources res = getResources();
		for (int i = 0; i < ids.length; i ++) {
			drawables[i] = res.getDrawable(ids[i]);
		}
	}

	/**
	 * Builds one day's container. Its title area gets titleBackground and the typeface, and its
	 * TextViews go into a RemindViewHolder, set as the tag, which bindTitle later fills.
	 */
	LinearListView createTitleView() {
		LinearListView listView = new LinearListView(getContext());
		listView.setTitleLayout(R.layout.linear_list_item_show_remind_title);
		View view = listView.getTitleView();
		// 设置背景 "时间, 农历信息" 的背景
		view.findViewById(R.id.remind_list_item_t).setBackground(titleBackground);
		RemindViewHolder holder = new RemindViewHolder(this);
		holder.titleText = (TextView) view.findViewById(R.id.remind_list_item_t_txt_t_l);
		holder.weekdayText = (TextView) view.findViewById(R.id.remind_list_item_t_txt_t_r);
		holder.lunarText = (TextView) view.findViewById(R.id.remind_list_item_t_txt_b_l);
		holder.repeatText = (TextView) view.findViewById(R.id.remind_list_item_t_txt_b_r);
		holder.titleText.setTypeface(typeface);
		holder.weekdayText.setTypeface(typeface);
		holder.lunarText.setTypeface(typeface);
		holder.repeatText.setTypeface(typeface);
		listView.setTag(holder);
		return listView;
	}

	/**
	 * A missing table or day group counts as unselected; otherwise a negative entry means
	 * selected.
	 */
	boolean isSelected(int groupPosition, int remindPosition) {
		if (dayReminderIds == null) {
			return false;
		} else if (dayReminderIds[groupPosition] == null) {
			return false;
		}

		return dayReminderIds[groupPosition][remindPosition] < 0;
	}

	/**
	 * Complements an entry only when its state must change, because complementing twice would undo
	 * the change. Selecting 5 stores -6, and selecting it again leaves -6. A null table or group
	 * is ignored.
	 */
	void setSelected(int groupPosition, int remindPosition, boolean sel) {
		if (dayReminderIds != null) {
			if (dayReminderIds[groupPosition] != null) {
				if (sel) {
					if (dayReminderIds[groupPosition][remindPosition] >= 0) {
						dayReminderIds[groupPosition][remindPosition] = ~dayReminderIds[groupPosition][remindPosition];
					}
				} else {
					if (dayReminderIds[groupPosition][remindPosition] < 0) {
						dayReminderIds[groupPosition][remindPosition] = ~dayReminderIds[groupPosition][remindPosition];
					}
				}
			}
		}
	}

	/**
	 * Creates the list, uses the same empty footer layout as both header and footer, and sets the
	 * empty view. It loads no data, so until refresh runs the shared cursor may be null and
	 * isEmpty returns true.
	 */
	public void init() {
		typeface = AppResources.typeface;
		Date date = new Date();

		loadResources();
		listView = new ListView(getContext());
		View headerView = LayoutInflater.from(getContext()).inflate(R.layout.remind_list_empty_footer, null);
		listView.addHeaderView(headerView);
		listView.addFooterView(LayoutInflater.from(getContext()).inflate(R.layout.remind_list_empty_footer, null));
		View emptyView = LayoutInflater.from(getContext()).inflate(R.layout.remind_list_empty_view, null);
		listView.setEmptyView(emptyView);
		listView.setCacheColorHint(0);
		listView.setFadingEdgeLength(0);
		listView.setDividerHeight(0);
		listView.setSelector(R.drawable.drawable_none);
		addView(listView);
		dbHelper = new EventDatabase(getContext());
		listView.setAdapter(adapter);
	}

	/**
	 * Index 0 of each array is the normal look and index 1 the important one, matching importance
	 * in bindItem.
	 */
	void loadResources() {
		titleBackground = getResources().getDrawable(R.drawable.remind_list_item_t);   // 时间,农历日期  背景
		timeBackgrounds = new Drawable[2];
		typeIcons = new Drawable[2][];
		typeIcons[0] = new Drawable[4];
		typeIcons[1] = new Drawable[4];

		int[] timeBackgroundIds = new int[] {R.drawable.remind_list_item_time_bg_norm, R.drawable.remind_list_item_time_bg_impt};
		loadDrawables(timeBackgrounds, timeBackgroundIds);  // 时间背景
		loadDrawables(typeIcons[0], typeIconsNorm); // 提醒类型
		loadDrawables(typeIcons[1], typeIconsImpt);
		textColors = new int[2];
		textColors[0] = getResources().getColor(R.color.text_color_default);
		textColors[1] = getResources().getColor(R.color.text_color_impt);
	}

	/**
	 * Counts distinct event days, not reminders, because cursor holds the grouped query.
	 */
	public boolean isEmpty() {
		return cursor == null || cursor.getCount() == 0;
	}

	/**
	 * Deletes each selected reminder by _id, then refreshes, which also clears every selection.
	 * Returns -1 if nothing was selected, otherwise the number of rows deleted; for example, two
	 * selected reminders whose rows both exist give 2.
	 */
	public int deleteSelected() {
		int ret = -1;
		final int length = dayReminderIds.length;
		int deleted = 0;
		for (int i = 0; i < length; i ++) {
			int[] dayRemindIds = dayReminderIds[i];
			final int count = dayRemindIds.length;
			for (int j = 0; j < count; j ++) {
				if (isSelected(i, j)) {
					final String s = "_id=" + getReminderId(i, j);
					deleted += dbHelper.getDatabase().delete("reminds", s, null);
					ret = 0;
				}
			}
		}

		refresh();

		return ret == -1 ? ret : deleted;
	}

	/**
	 * Accepts a stored id in either form, so -6 queries _id=5. The caller closes the cursor.
	 */
	Cursor queryById(int id) {
		String string = "_id=" + (id < 0 ? ~id : id);
		return dbHelper.getDatabase().query("reminds", null, string, null, null, null, null);
	}

	/**
	 * Since cursor is static, this closes it for every instance.
	 */
	public void release() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		if (dbHelper != null) {
			dbHelper.close();
		}
	}

	/**
	 * Rebuilds the grouped cursor and the selection table together, so afterwards every id is
	 * stored unselected. The grouped cursor, one row per day in ascending order, stays open for
	 * bindTitle to reposition.
	 */
	void reloadCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}

		// 统计共有几个不同的提醒日期
		cursor = dbHelper.getDatabase().query("reminds", null, null, null,
				  "event_day", null, "event_day asc");
		dayReminderIds = new int[cursor.getCount()][];
		String[] selectionArgs = {""};
		final int dayColumn = cursor.getColumnIndex("event_day");
		// Both queries select every column of reminds, so this index from the outer cursor also
		// fits dayCursor.
		final int idColumn = cursor.getColumnIndex("_id");
		// i follows the grouped cursor's row order, so table group i matches cursor row i in
		// bindTitle.
		int i = 0;

		// 统计每天有几个提醒
		while (cursor.moveToNext()) {
			selectionArgs[0] = "" + cursor.getLong(dayColumn);
			Cursor dayCursor = dbHelper.getDatabase().query("reminds", null,
							 "event_day=?", selectionArgs, null, null, "event_start asc");
			dayReminderIds[i] = new int[dayCursor.getCount()];
			int j = 0;
			while (dayCursor.moveToNext()) {
				dayReminderIds[i][j] = dayCursor.getInt(idColumn);
				++j;
			}
			++i;
			dayCursor.close();
		}
	}

	/**
	 * Reloads first, so the adapter sees the new table when it is notified.
	 */
	public void refresh() {
		reloadCursor();
		adapter.notifyDataSetChanged();
	}
}
