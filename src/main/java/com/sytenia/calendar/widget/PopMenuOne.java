/*
 * Base for menus with a title, a list box and two buttons, all read from a layout by fixed ids.
 * initLayout inflates the layout and gives both buttons one shared click listener; subclasses call
 * it, then fill mListBox and may replace a button's listener. The constructors build no content,
 * so a subclass must call initWindow or initLayout itself.
 */
package com.sytenia.calendar.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytenia.calendar.R;

import app.calendar.AppResources;

public class PopMenuOne extends PopMenu {
    public PopMenuOne(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopMenuOne(Context context) {
        super(context);
    }

    public void initLayout(int layoutId) {
        inflateContent(layoutId);

        mListBox = (LinearLayout) findViewById(R.id.picker_view_date_list_box);
        mTitleText = (TextView) findViewById(R.id.txt_picker_view_date_btn_t_l);
        mLeftButton = (Button) findViewById(R.id.btn_picker_view_date_btn_b_l);
        mRightButton = (Button) findViewById(R.id.btn_picker_view_date_btn_b_r);

        mLeftButton.setOnClickListener(mClickListener);
        mRightButton.setOnClickListener(mClickListener);

        final Typeface typeface = AppResources.typeface;
        mTitleText.setTypeface(typeface);
        mLeftButton.setTypeface(typeface);
        mRightButton.setTypeface(typeface);
    }

    public void initWindow() {
        initLayout(R.layout.picker_view_one);
    }

    TextView mTitleText;

    LinearLayout mListBox;

    Button mLeftButton;
    Button mRightButton;

    /**
     * Private, so a subclass field with the same name is a separate listener.
     */
    private View.OnClickListener mClickListener = new OneButtonClickListener(this);
}
