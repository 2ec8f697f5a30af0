/*
 * Feeds the activity's cursor into a list of rows. Each row shows twelve month cells, with the
 * first six months in a top strip and the last six in a bottom strip, plus an age label and two
 * counts. The row count comes from the cursor, and each cell's icon comes from the matching
 * character of the row's column-1 string. A new row is built once; when it is recycled, only its
 * icons and counts are refilled.
 */
package com.sytenia.calendar.activity;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AppResources;
import com.sytenia.calendar.R;

class QinggongAdapter extends BaseAdapter {
  final QinggongActivity activity;

  QinggongAdapter(QinggongActivity activity) {
    this.activity = activity;
  }

  @Override
  public int getCount() {
    // A null cursor gives an empty list instead of failing.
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
    View row = convertView;

    if (row == null) {
      // Month cells are built only for a fresh row; a recycled convertView already has its twelve
      // labelled cells.
      row = LayoutInflater.from(activity.getApplicationContext()).inflate(
          R.layout.qinggong_list_item, null);
      row.findViewById(R.id.layout_bg).setBackground(activity.listItemBackground);
      LinearLayout topLayout = (LinearLayout) row.findViewById(R.id.layout_top);
      LinearLayout bottomLayout = (LinearLayout) row.findViewById(R.id.layout_bottom);
      for (int i = 0; i < 6; ++i) {
        // Inflating with a parent attaches the new cell to that strip, so the strip's last child
        // is the cell just added.
        LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.qinggong_list_item_sub,
            topLayout);
        LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.qinggong_list_item_sub,
            bottomLayout);

        LinearLayout subLayout = (LinearLayout) topLayout
            .getChildAt(topLayout.getChildCount() - 1);
        TextView textView = (TextView) subLayout.getChildAt(0);
        textView.setText(AppResources.monthNames[i]);

        subLayout = (LinearLayout) bottomLayout.getChildAt(bottomLayout.getChildCount() - 1);
        textView = (TextView) subLayout.getChildAt(0);
        textView.setText(AppResources.monthNames[i + 6]);
      }
    }

    activity.cursor.moveToPosition(position);

    String info = activity.cursor.getString(1);
    Drawable icon;
    int sum = 0;
    LinearLayout topLayout = (LinearLayout) row.findViewById(R.id.layout_top);
    for (int i = 0; i < topLayout.getChildCount(); ++i) {
      // Each character of the cursor string picks one month's icon: 'A' gives the female icon and
      // is counted, and any other character gives the male icon. The string needs at least twelve
      // characters, since the bottom strip reads indices 6 to 11.
      if (info.charAt(i) == 'A') {
        icon = activity.femaleIcon;
        sum++;
      } else {
        icon = activity.maleIcon;
      }

      ((LinearLayout) topLayout.getChildAt(i)).getChildAt(1).setBackground(icon);
    }

    LinearLayout bottomLayout = (LinearLayout) row.findViewById(R.id.layout_bottom);
    for (int i = 0; i < bottomLayout.getChildCount(); ++i) {
      if (info.charAt(i + 6) == 'A') {
        icon = activity.femaleIcon;
        sum++;
      } else {
        icon = activity.maleIcon;
      }

      ((LinearLayout) bottomLayout.getChildAt(i)).getChildAt(1).setBackground(icon);

    }

    TextView tv = (TextView) row.findViewById(R.id.tv_age);
    tv.setTypeface(AppResources.typeface);
    // The age shown grows by one per row: a base age of 30 gives 30 on row 0 and 32 on row 2.
    tv.setText("" + (activity.age + position));
    tv = (TextView) row.findViewById(R.id.tv_sum1);
    tv.setText("" + sum);

    tv = (TextView) row.findViewById(R.id.tv_sum2);
    // With four 'A' characters, for example, the first count reads 4 and the second reads 12 - 4 =
    // 8.
    tv.setText("" + (12 - sum));

    return row;
  }

}
