/*
 * Copies the tapped suggestion's tv_show text into the search box and reruns the search for that
 * text.
 */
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
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        this.activity.inputEdit.setText(((TextView) view.findViewById(R.id.tv_show)).getText().toString());
        // Placing the caret at the text's length, after its last character, makes further typing
        // append.
        this.activity.inputEdit.setSelection(this.activity.inputEdit.getText().toString().length());
        this.activity.onSearchTextChanged();
    }
}
