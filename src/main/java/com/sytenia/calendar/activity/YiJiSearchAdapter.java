/*
 * List adapter for search results, backed by the activity's cursor field. The count follows the
 * cursor's rows, and both the item and the id are just the position. Each row view is created by
 * the activity, and bindResultView fills it using the SearchViewHolder stored as its tag.
 */
package com.sytenia.calendar.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import com.sytenia.calendar.widget.LinearListView;

class YiJiSearchAdapter extends BaseAdapter {
    final YiJiSearchActivity activity;

    YiJiSearchAdapter(YiJiSearchActivity yiJiSearchActivity) {
        this.activity = yiJiSearchActivity;
    }

    @Override
    public int getCount() {
        // Before any search assigns a cursor, the list shows zero rows.
        if (this.activity.cursor == null) {
            return 0;
        }
        return this.activity.cursor.getCount();
    }

    @Override
    public Object getItem(int index) {
        return Integer.valueOf(index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FrameLayout view;
        if (convertView == null) {
            view = this.activity.createResultView();
        } else {
            // Recycled views are cast to LinearListView and must carry the SearchViewHolder tag that
            // createResultView set.
            view = (LinearListView) convertView;
        }
        this.activity.bindResultView((SearchViewHolder) view.getTag(), position);
        return view;
    }
}
