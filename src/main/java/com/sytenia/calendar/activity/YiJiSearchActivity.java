/*
 * Searches a date range for days whose Yi or Ji entry contains a chosen event, then lists the
 * matching days with Gregorian and lunar dates. At creation it reads the EventsMap table into two
 * maps between event names and one-character codes and builds pinyin-based suggestions for the
 * input box. A search turns the typed name into its code, queries DayInfo by date number and that
 * code with LIKE, and keeps the result cursor in a field that bindResultView reads for each row.
 * Each new search closes the previous cursor, and onDestroy closes both the cursor and the
 * database.
 */
package com.sytenia.calendar.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.LinearListView;
import com.sytenia.calendar.widget.OnPopMenuItemSelectedListener;
import com.sytenia.calendar.widget.PopMenuDate;

import app.calendar.AppResources;
import app.calendar.CalendarDate;
import app.calendar.ChineseToPinyin;
import app.calendar.DateUtils;
import app.database.EventDatabase;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class YiJiSearchActivity extends TopActivity {
	
	Button leftButton, rightButton; //top bar
	Button startButton, endButton; //date view
	Button searchButton;
	FrameLayout contentContainer;
	LinearLayout contentView;
	TextView startDateText, endDateText;
	AutoCompleteTextView inputEdit;
	/**
	 * Two-way maps between an event's simple name and its one-character code; search reads names
	 * to codes, buildHighlight reads codes back to names.
	 */
	HashMap nameToCodeMap, codeToNameMap;
	EventDatabase database;
	/**
	 * Result cursor of the latest search, replaced by each search and read by bindResultView.
	 */
	Cursor cursor = null;
	/**
	 * Maps with showName and searchText keys, filled once by loadEventNames and shown through the
	 * input box's SimpleAdapter.
	 */
	ArrayList suggestions = new ArrayList();
	ToggleButton yijiToggle;
	/**
	 * Search range in epoch milliseconds, starting as now through seven days later.
	 */
	long startTime, endTime;
	
	ListView resultList; //result list
	View divider;
	
	/**
	 * true searches the Yi column and false the Ji column; it also picks the label and colour in
	 * bindResultView.
	 */
	boolean isYi = true;
	int highlightColor;
	Drawable itemBackground;
	Typeface typeface;
	private InputMethodManager inputMethodManager = null;
	/**
	 * Indexed by Date.getDay, where 0 is Sunday.
	 */
	String[] weekNames = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
	/**
	 * Code of the last searched name, or null for a name not in nameToCodeMap; buildHighlight
	 * marks the entries that match it.
	 */
	String keyword = "";
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		Intent in = getIntent();
		// Only launches that set intent_my_app to true go on; any other launch closes at once.
		boolean known = in.getBooleanExtra("intent_my_app", false);
		if(!known) {
			finish();
			return;
		}
		
		//resources
		typeface = AppResources.typeface;
		Resources res = getResources();
		highlightColor = res.getColor(R.color.text_color_default_pressed);
		itemBackground = res.getDrawable(R.drawable.remind_list_item_t);
		
		nameToCodeMap = new HashMap();
		codeToNameMap = new HashMap();
		
		//basic view
		setContentView(R.layout.yiji_search_layout);
		findViewById(R.id.bg_layout).setBackground(AppResources.background);
		
		leftButton = (Button)findViewById(R.id.bar_top_btn_l);
		leftButton.setOnClickListener(clickListener);
		rightButton = (Button)findViewById(R.id.bar_top_btn_r);
		rightButton.setOnClickListener(clickListener);
		findViewById(R.id.bar_top_title);
		
		contentContainer = (FrameLayout)findViewById(R.id.bar_mid_content);
		LayoutInflater inflater = LayoutInflater.from(this);
		contentView = (LinearLayout)inflater.inflate(R.layout.yiji_search_content, null);
		contentContainer.addView(contentView);
		
		//data
		database = new EventDatabase(this);
		// Makes SQLite's LIKE case-sensitive, so code characters such as 'a' and 'A' stay distinct
		// in search.
		database.getDatabase().execSQL("PRAGMA case_sensitive_like=1;");
		// Fills the maps and the suggestions list that the input adapter and search depend on.
		loadEventNames();
		
		// Binds each suggestion's searchText and showName to the two text views of a tip row.
		SimpleAdapter inputAdapter = new SimpleAdapter(this, suggestions, R.layout.yiji_search_input_tips_text_item,
				new String[]{"searchText", "showName"}, new int[]{R.id.tv_srh, R.id.tv_show});
		
		Date date = new Date();
		startTime = date.getTime();
		// 7 × 24 × 3600 × 1000 = 604,800,000 ms, so the default range ends one week after now.
		endTime = startTime + 7 * 24 * 3600 * 1000L;
		
		//upper views init
		yijiToggle = (ToggleButton)contentView.findViewById(R.id.tgb_yiji);
		yijiToggle.setChecked(isYi);
		// Uses rightButton, so the top bar buttons must be found before this call.
		updateToggleButton(isYi);
		yijiToggle.setOnCheckedChangeListener(yijiCheckListener);
		startDateText = (TextView)contentView.findViewById(R.id.tv_time_start);
		endDateText = (TextView)contentView.findViewById(R.id.tv_time_end);
		startButton = (Button)contentView.findViewById(R.id.btn_time_start);
		endButton = (Button)contentView.findViewById(R.id.btn_time_end);
		startButton.setOnClickListener(clickListener);
		endButton.setOnClickListener(clickListener);
		startDateText.setTypeface(typeface);
		endDateText.setTypeface(typeface);
		startButton.setTypeface(typeface);
		endButton.setTypeface(typeface);
		
		searchButton = (Button)contentView.findViewById(R.id.btn_search);
		searchButton.setOnClickListener(clickListener);
		
		inputEdit = (AutoCompleteTextView)contentView.findViewById(R.id.edt_input);
		inputEdit.setHint("请输入汉字或拼音...");
		inputEdit.setAdapter(inputAdapter);
		// Suggestions appear after a single typed character.
		inputEdit.setThreshold(1);
		inputEdit.setOnKeyListener(keyListener);
		inputEdit.setOnItemClickListener(new YiJiSearchItemClickListener(this));
		
		//result list init
		resultList = (ListView)contentView.findViewById(R.id.lv_search);
		View emptyFooter = LayoutInflater.from(this).inflate(R.layout.remind_list_empty_footer, null);
		resultList.addFooterView(emptyFooter);
		resultList.setAdapter(resultAdapter);
		resultList.setSelector(R.drawable.drawable_none);
		// A cache colour hint of 0 is transparent, so the background shows through while the list
		// scrolls.
		resultList.setCacheColorHint(0);
		resultList.setDividerHeight(0);
		divider = contentView.findViewById(R.id.yiji_search_line);
		
		//pop menu
		datePopMenu = new PopMenuDate(getApplicationContext());
		// A date chosen in the pop-up is reported to dateListener.
		datePopMenu.setOnDismissListener(dateListener);
		
		updateDateLabels();
	}
	
	@Override
	protected void onDestroy() {
		if(cursor != null) {
			cursor.close();
		}
		// A start without the launch flag finishes before the database is opened.
		if(database != null) {
			database.close();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Fills one result row from the cursor row at position, where column 0 is a date number and
	 * column 1 the string of event codes; a null cursor leaves the row unchanged.
	 */
	void bindResultView(SearchViewHolder holder, int position) {
		if(cursor == null)
			return;
		
		cursor.moveToPosition(position);
		
		Date day = DateUtils.toDate(cursor.getInt(0));
		// A range from 2019 on was read 5 years back (DateUtils.toDateNumber): show the searched day.
		if(new Date(startTime).getYear() + 1900 >= 2019)
			day.setYear(day.getYear() + 5);
		CalendarDate date = new CalendarDate(day);
		
		// Month and day are zero-padded to two digits, so March 5 prints as "03. 05".
		String time = String.format("%tm. %td", day, day);
		holder.dateView.setText(time);
		String week = AppResources.weekNames[day.getDay()];
		holder.weekdayView.setText(week);
		
		String lunarMonth = date.getLunarMonth();
		String lunarDay = date.getLunarDay();
		time = " 农历  " + lunarMonth + "月" + lunarDay;
		holder.lunarView.setText(time);
		
		// A 1-based rank over the total; the third of 8 rows shows "3/8".
		String str = "" + (position + 1) + "/" + cursor.getCount();
		holder.rankView.setText(str);
		
		// Yi rows use the left colour and Ji rows the right colour for both the label and the
		// names.
		int resId = R.color.view_day_txt_b_l;
		String text;
		if(isYi) {
			text = "宜";
		}
		else {
			resId = R.color.view_day_txt_b_r;
			text = "忌";
		}
		
		int color = holder.activity.getResources().getColor(resId);
		holder.yiJiView.setTextColor(color);
		holder.namesView.setTextColor(color);
		holder.yiJiView.setText(text);
		
		// Column 1 holds the Yi or Ji code string that search selected.
		str = cursor.getString(1);
		SpannableStringBuilder spanText = buildHighlight(str);
		holder.namesView.setText(spanText);
	}
	
	/**
	 * Turns a code string into its names joined by Chinese commas and ended by a full stop,
	 * highlighting each name whose code equals the first character of keyword; for codes "ab"
	 * naming X and Y it builds "X，Y。".
	 */
	SpannableStringBuilder buildHighlight(String code) {
		SpannableStringBuilder sb = new SpannableStringBuilder();
		int len = code.length();
		for(int i = 0; i < len; ++i) {
			String key = "" + code.charAt(i);
			
			int start = sb.length();
			sb.append((CharSequence)codeToNameMap.get(key));
			if(keyword != null && keyword.length() > 0 && keyword.charAt(0) == key.charAt(0)) {
				sb.setSpan(new BackgroundColorSpan(highlightColor), start, sb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			}
			
			sb.append("，");
		}
		
		// A non-empty result ends in a comma at this point, which is swapped for the full stop; an
		// empty code string returns an empty builder.
		if(sb.length() > 1) {
			sb.delete(sb.length() - 1, sb.length());
			sb.append("。");
		}
		
		return sb;
	}
	 
	 BaseAdapter resultAdapter = new YiJiSearchAdapter(this);
	 
	 /**
	  * Looks up the code of the trimmed name and queries DayInfo for ID and the Yi or Ji column
	  * over the date numbers from startTime to endTime, keeping rows whose column contains that
	  * code; a name not in the map sets keyword to null.
	  */
	 void search(String key) {
		 key = key.trim();
		 keyword = (String)nameToCodeMap.get(key);
		 String table = "DayInfo";
		 String columns[] = new String[2];
		 columns[0] = "ID";
		 columns[1] = isYi ? "Yi" : "Ji";
		 // Both bounds are inclusive and come from DateUtils.toDateNumber.
		 String selection = "ID>=" + DateUtils.toDateNumber(new Date(startTime)) + " and ID<=" + DateUtils.toDateNumber(new Date(endTime));
		 selection += " and " + columns[1] + " like '%" + keyword + "%'";
		 
		 // The previous result cursor is closed before it is replaced.
		 if(cursor != null) {
			cursor.close();
		 }
		 
		 cursor = database.getDatabase().query(table, columns, selection, null, null, null, null);
		 // The divider is shown only when the search has results.
		 if(cursor.getCount() > 0) {
			 divider.setVisibility(View.VISIBLE);
		 }
		 else {
			 divider.setVisibility(View.GONE);
		 }
		 
		 // The "nothing found" toast appears only when the input box holds text.
		 if(cursor.getCount() == 0 && inputEdit.getText().toString().length() > 0) {
			 showNothingToast();
		 }
	 }
	 
	 /**
	  * A checked toggle gives the right button the Ji selector background, and an unchecked one
	  * the Yi selector.
	  */
	 void updateToggleButton(boolean isChecked) {
		 int resId = isChecked ? R.drawable.yiji_search_t_btn_ji_selector : R.drawable.yiji_search_t_btn_yi_selector;
		 rightButton.setBackgroundResource(resId);
	 }
	 
	 /**
	  * Reads EventsMap once, mapping each simple name to the character with code AsciiCode (65
	  * gives "A") in both directions and adding one suggestion map per name.
	  */
	 void loadEventNames() {
		String table = "EventsMap";
		String[] columns = {"EventNameSimple", "AsciiCode"};
		// A local cursor, separate from the search result field, closed when the loop ends.
		Cursor cursor = database.getDatabase().query(table, columns, null, null, null, null, null);
		
		if(cursor == null) {
			return;
		}
		
		while(cursor.moveToNext()) {
			HashMap map = new HashMap();
			String name = cursor.getString(0);
			int asciiCode = cursor.getInt(1);
			char ch = (char)asciiCode;
			String code = "" + ch;
			nameToCodeMap.put(name, code);
			codeToNameMap.put(code, name);
			
			map.put("showName", name);
			// searchText is the pinyin of the whole name followed by every character after the
			// first, each with a trailing space; for a three-character name it ends with the
			// second and third characters, each followed by a space.
			String searchText = ChineseToPinyin.convert(name);
			for(int i = 1; i < name.length(); ++i) {
				searchText += name.charAt(i) + " ";
			}
			
			map.put("searchText", searchText);
			suggestions.add(map);
			
			Log.i("YiJiSearchActivity", "name = " + name + ", searchText = " + searchText);
		}
		
		cursor.close();
	 }
	 
	 /**
	  * Builds one result row: a LinearListView whose title holds the date, weekday, lunar date and
	  * rank and whose single item holds the Yi/Ji label and the names, with all these views kept
	  * in a SearchViewHolder set as the row's tag for bindResultView.
	  */
	 LinearListView createResultView() {
		 
	        LinearListView linearView = new LinearListView(this);
	        
	        int resId = R.layout.linear_list_item_show_remind_title;
	        linearView.setTitleLayout(resId);
	        View titleView = linearView.getTitleView();
	        
	        View toolLayout = titleView.findViewById(R.id.remind_list_item_t);
	        toolLayout.setBackground(itemBackground);
	        
	        SearchViewHolder holder = new SearchViewHolder(this);
	        holder.dateView = (TextView)titleView.findViewById(R.id.remind_list_item_t_txt_t_l);
	        holder.weekdayView = (TextView)titleView.findViewById(R.id.remind_list_item_t_txt_t_r);
	        holder.lunarView = (TextView)titleView.findViewById(R.id.remind_list_item_t_txt_b_l);
	        holder.rankView = (TextView)titleView.findViewById(R.id.remind_list_item_t_txt_b_r);
	        
	        holder.dateView.setTypeface(typeface);
	        holder.weekdayView.setTypeface(typeface);
	        holder.lunarView.setTypeface(typeface);
	        holder.rankView.setTypeface(typeface);
	        
	        holder.lunarView.setTextColor(Color.LTGRAY);
	        
	        linearView.setTag(holder);
	        
	        //item view
	        linearView.addItemLayout(R.layout.linear_list_item_yiji_srh_text);
	        // getItemAt(0) is the item layout added just above.
	        TextView view = (TextView)linearView.getItemAt(0).findViewById(R.id.linear_list_item_selec_text_l);
	        holder.yiJiView = view;
	        view = (TextView)linearView.getItemAt(0).findViewById(R.id.linear_list_item_selec_text_r);
	        holder.namesView = view;
	        
	        return linearView;
	 }
	 
	 private View.OnKeyListener keyListener = new YiJiSearchKeyListener(this);
	 
	 /**
	  * Hides the keyboard, replaces every character at or below 255 with a space, searches with
	  * the result and tells the adapter to redraw; for "ab吉" the key becomes "  吉", which search
	  * trims to "吉".
	  */
	 void onSearchTextChanged() {
		 toggleKeyboard(false);
		 String txt = inputEdit.getText().toString();
		 
         StringBuilder sb = new StringBuilder(100);
         int length = txt.length();
         for(int i = 0; i < length; ++i) {
        	 char ch = txt.charAt(i);
        	 // only characters above Latin-1 are kept, the rest become spaces
        	 if(ch <= 255) {
        		 ch = ' ';
        	 }
        	 
        	 sb.append(ch); 
         }
         
         search(sb.toString());
         // Lets the result list reread the cursor that search has just replaced.
         resultAdapter.notifyDataSetChanged();
	 }
	 
	 CompoundButton.OnCheckedChangeListener yijiCheckListener = new YiJiSearchCheckListener(this);
	 
	 View.OnClickListener clickListener = new SearchClickListener(this);
	 
	 /**
	  * Shows or hides the soft keyboard for the input box; the InputMethodManager is looked up on
	  * first use and then cached.
	  */
	 void toggleKeyboard(boolean show) {
		 if(inputMethodManager == null) {
			 inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		 }
		 
		 if(show) {
			 inputMethodManager.showSoftInput(inputEdit, 0);
		 }
		 else {
			 inputMethodManager.hideSoftInputFromWindow(inputEdit.getWindowToken(), 0);
		 }
	 }
	 
	 int selectedPosition = 0;
	 /**
	  * The single date pop-up created in onCreate, which reports choices to dateListener.
	  */
	 PopMenuDate datePopMenu;
	 OnPopMenuItemSelectedListener dateListener = new YiJiSearchDateListener(this);
	 
	 void showNothingToast() {
		 String txt = getString(R.string.search_nothing);
		 Toast.makeText(getApplicationContext(), txt, Toast.LENGTH_SHORT).show();
	 }
	 
	 /**
	  * Writes startTime and endTime as a four-digit year and a zero-padded month and day, then a
	  * tab and the weekday from weekNames in parentheses.
	  */
	 void updateDateLabels() {
		 Date date = new Date(startTime);
		 String time = String.format("%tY. %tm. %td", date, date, date);
		 String txt = time + "\t(" + weekNames[date.getDay()] + ")";
		 startDateText.setText(txt);
		 
		 // The same Date object is reused for the end of the range.
		 date.setTime(endTime);
		 time = String.format("%tY. %tm. %td", date, date, date);
		 txt = time + "\t(" + weekNames[date.getDay()] + ")";
		 endDateText.setText(txt);
	 }
}
