/*
 * Shows the settings menu as a titled list of three text rows (set background, check update and
 * about) inside the shared sub-page layout. Both top bar buttons use closeListener, while each row
 * uses clickListener. initContent builds the whole list and may be called again to rebuild it.
 */
package com.sytenia.calendar.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AppResources;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.LinearListView;
import com.sytenia.calendar.widget.RemindEditView;

public class SettingActivity  extends TopActivity{

	Button leftButton;
	Button rightButton;

	FrameLayout contentLayout;

	View.OnClickListener clickListener = new SettingClickListener(this);

	View.OnClickListener closeListener = new SettingCloseListener(this);

	void refresh(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.more_layout_sub );

		View bgLayout = findViewById( R.id.bg_layout );
		bgLayout.setBackground(AppResources.background);

		leftButton = (Button) findViewById( R.id.bar_top_btn_l );
		leftButton.setOnClickListener( closeListener );

		rightButton = (Button) findViewById( R.id.bar_top_btn_r );
		rightButton.setOnClickListener( closeListener );

		contentLayout = (FrameLayout) findViewById( R.id.bar_mid_content );
		initContent();
	}

	void initContent(){
		// Built again on check update: the new list replaces the shown one.
		contentLayout.removeAllViews();
		int[] itemsId = new int[]{
			R.string.set_bg,
			R.string.check_update,
			R.string.about,
		};

		LinearListView listView = new LinearListView( getApplicationContext() );

		((TextView)listView.getTitleView()).setText(R.string.setting);

		// One item layout per entry in itemsId; the loop below indexes rows 0 to itemsId.length -
		// 1, so the two must stay the same length.
		listView.addItemLayout(R.layout.linear_list_item_select_text_big);
		listView.addItemLayout(R.layout.linear_list_item_select_text_big);
		listView.addItemLayout(R.layout.linear_list_item_select_text_big);

		RemindEditView.setItemTexts(listView, itemsId);

		// After setItemTexts, each bound row's returned text view is cleared and tagged with its
		// string resource id, which identifies the row without relying on its position.
		for( int i=0; i< itemsId.length; ++i ){
			TextView textView = RemindEditView.bindTextItem(listView, i, clickListener);
			textView.setText("");
			textView.setTag(itemsId[i]);
		}

		// The two empty footers come before the list in the vertical layout, pushing it down.
		LinearLayout top = new LinearLayout( this );
		top.setOrientation( LinearLayout.VERTICAL );
		top.addView( getLayoutInflater().inflate(R.layout.remind_list_empty_footer,null) );
		top.addView( getLayoutInflater().inflate(R.layout.remind_list_empty_footer,null) );
		top.addView( listView );
		contentLayout.addView( top );
	}

}
