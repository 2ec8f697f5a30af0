/*
 * Adapts the sub screen's cursor to list rows: the row count follows the cursor, and each row
 * shows the name column on the left and the column picked by columnIndex on the right. Each row's
 * button uses the activity's click listener and carries its position as a tag, which the listener
 * uses to open that record. The cursor belongs to the activity and is read from it on every call.
 */
package com.sytenia.calendar.activity;

import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sytenia.calendar.R;

class MoreSubCursorAdapter extends BaseAdapter {

	final MoreSubActivity activity;
	
	MoreSubCursorAdapter(MoreSubActivity act) {
		activity = act;
	}
	
	@Override
	public int getCount() {
		// A null cursor gives an empty list.
		return activity.cursor == null ? 0 : activity.cursor.getCount();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		
		if(convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
			view = inflater.inflate(R.layout.more_list_item_sub, null);
		}
		else {
			view = convertView;
		}
		
		View layout = view.findViewById(R.id.layout_item_bottom);
		int count = activity.cursor == null ? 0 : activity.cursor.getCount();
		// Only the last row gets the alternate background; with 5 rows, position 4 uses
		// editBoxDrawableAlt and positions 0 to 3 use editBoxDrawable.
		layout.setBackground(position == count - 1 ? activity.editBoxDrawableAlt : activity.editBoxDrawable);
		
		// Moves the cursor to this row before any column is read.
		activity.cursor.moveToPosition(position);
		
		Button btn = (Button)view.findViewById(R.id.linear_list_item_selec_text_btn);
		btn.setOnClickListener(activity.clickListener);
		btn.setTag(position);
		TextView labelView = (TextView)view.findViewById(R.id.linear_list_item_selec_text_l);
		TextView valueView = (TextView)view.findViewById(R.id.linear_list_item_selec_text_r);
		// A negative columnIndex leaves the value text empty.
		String text = activity.columnIndex >= 0 ? activity.cursor.getString(activity.columnIndex) : "";
		valueView.setText(text);
		labelView.setText(activity.cursor.getString(activity.cursor.getColumnIndex("name")));
		
		return view;
	}

}
