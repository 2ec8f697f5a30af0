package com.sytenia.calendar.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sytenia.calendar.R;

class YiJiSearchItemClickListener implements AdapterView.OnItemClickListener {
    final YiJiSearchActivity activity;

    YiJiSearchItemClickListener(YiJiSearchActivity yiJiSearchActivity) {
        this.activity = yiJiSearchActivity;
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Copies the tapped suggestion into the search box, moves the caret to its end, then
        // reruns the search with that text.
        this.activity.searchBox.setText("" + ((TextView) view.findViewById(R.id.tv_show)).getText().toString());
        this.activity.searchBox.setSelection(this.activity.searchBox.getText().toString().length());
        this.activity.refreshResults();
    }
}
