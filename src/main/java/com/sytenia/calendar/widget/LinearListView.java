/*
 * Stacks item views in a vertical content layout under a replaceable title, styling each item by
 * its position. addItem restyles the previous last item's bottom as an in-between edge and gives
 * the new item the last-item edge. The styles come from five drawable sets that are loaded once
 * and shared by all instances. Every item must contain views with the ids layout_item_mid and
 * layout_item_bottom.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.sytenia.calendar.R;

/**
 * 修饰在线性列表外的类
 * 
 */
public class LinearListView extends FrameLayout {
  static Drawable[] middleBackgrounds;
  static Drawable[] intermediateBottomBackgrounds;
  static Drawable[] lastBottomBackgrounds;

  View titleView;
  LinearLayout contentLayout;

  public LinearListView(Context context) {
    super(context);

    initView();
  }

  public LinearListView(Context context, AttributeSet attrs) {
    super(context, attrs);

    initView();
  }

  /**
   * After clearing, the next item added is styled as the first item again.
   */
  public void clear() {
    contentLayout.removeAllViews();
  }

  public void addItemLayout(int itemLayout) {
    addItem(LayoutInflater.from(getContext()).inflate(itemLayout, null));
  }

  public void addItem(View item) {
    // 调整中间和最底部的容器的背景
    int childCount = contentLayout.getChildCount();
    // The style index is the item's position capped at 4, so the fifth and later items all reuse
    // the last style set.
    int index = childCount > 4 ? 4 : childCount;
    // With two items already present, for example, the second item's bottom gets
    // remind_edit_box_b_23, and the new third item gets m_3 and b_3.
    if (index > 0) {
      View child = contentLayout.getChildAt(childCount - 1);
      child.findViewById(R.id.layout_item_bottom).setBackground(
          intermediateBottomBackgrounds[index - 1]);
    }
    item.findViewById(R.id.layout_item_mid).setBackground(middleBackgrounds[index]);
    item.findViewById(R.id.layout_item_bottom).setBackground(lastBottomBackgrounds[index]);

    contentLayout.addView(item);
  }

  public int getItemCount() {
    return contentLayout.getChildCount();
  }

  public View getItemAt(int index) {
    return contentLayout.getChildAt(index);
  }

  public void setTitleView(View view) {
    titleView = view;
    // Replaces whatever the title slot held; getTitleView then returns this view.
    LinearLayout layout = (LinearLayout) findViewById(R.id.layout_title);
    layout.removeAllViews();
    layout.addView(view);
  }

  public View getTitleView() {
    return titleView;
  }

  public void setTitleLayout(int layoutId) {
    View titleView = LayoutInflater.from(getContext()).inflate(layoutId, null);
    setTitleView(titleView);
  }

  public void initView() {
    // The drawables load before inflation, so addItem can index the shared arrays.
    loadBackgrounds();

    LayoutInflater.from(getContext()).inflate(R.layout.linear_list_frame, this);

    // Until setTitleView runs, the title is the frame's own layout_title_view.
    titleView = findViewById(R.id.layout_title_view);
    contentLayout = (LinearLayout) findViewById(R.id.layout_content);
  }

  void loadBackgrounds() {
    // A non-null middle array means all three arrays were filled by an earlier instance.
    if (middleBackgrounds != null) {
      return;
    }

    int[] middleIds = new int[] { R.drawable.remind_edit_box_m_1, R.drawable.remind_edit_box_m_2,
        R.drawable.remind_edit_box_m_3, R.drawable.remind_edit_box_m_4, R.drawable.remind_edit_box_m_5 };

    int[] intermediateBottomIds = new int[] { R.drawable.remind_edit_box_b_12, R.drawable.remind_edit_box_b_23,
      R.drawable.remind_edit_box_b_34, R.drawable.remind_edit_box_b_45, R.drawable.remind_edit_box_b_45 };

    int[] lastBottomIds = new int[] { R.drawable.remind_edit_box_b_1, R.drawable.remind_edit_box_b_2,
      R.drawable.remind_edit_box_b_3, R.drawable.remind_edit_box_b_4, R.drawable.remind_edit_box_b_5 };

    middleBackgrounds = new Drawable[5];
    intermediateBottomBackgrounds = new Drawable[5];
    lastBottomBackgrounds = new Drawable[5];

    Resources res = getContext().getResources();
    // The three id arrays are read in parallel, so entry i of each array belongs to the same style
    // index.
    for (int i = 0; i < 5; ++i) {
      middleBackgrounds[i] = res.getDrawable(middleIds[i]);
      intermediateBottomBackgrounds[i] = res.getDrawable(intermediateBottomIds[i]);
      lastBottomBackgrounds[i] = res.getDrawable(lastBottomIds[i]);
    }
  }
}
