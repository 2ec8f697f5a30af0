/*
 * Shows the yi and ji text stored for one day, given in milliseconds by "intent_time". onCreate
 * puts an empty vertical layout into the sub-page content area. For a positive time it builds a
 * CalendarDate, reads the yi and ji text from EventDatabase, and adds one titled single-row panel
 * for each, with an empty footer above them. Both top bar buttons share one click listener.
 */
package com.sytenia.calendar.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.calendar.AppResources;
import app.calendar.CalendarDate;
import app.database.EventDatabase;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.LinearListView;

public class YiJiDetailActivity extends TopActivity {

	Button leftButton;
	Button rightButton;

	FrameLayout contentLayout;

	View bgLayout;

	View.OnClickListener clickListener = new YiJiDetailClickListener(this);

	/**
	 * Builds a LinearListView with the given title and one row: the label on the left and the
	 * content on the right, both in the colour resource colorId.
	 */
	View createInfoView( String title, String yiji, String content, int colorId ){
		LinearListView v = new LinearListView(this);

		((TextView)v.getTitleView()).setText(title);

		v.addItemLayout(R.layout.linear_list_item_yiji_text);

		TextView tvLeft = (TextView)v.getItemAt(0).findViewById( R.id.linear_list_item_selec_text_l );
		tvLeft.setText(yiji);
		tvLeft.setTextColor(getResources().getColor( colorId ));

		TextView tvRight = (TextView)v.getItemAt(0).findViewById( R.id.linear_list_item_selec_text_r );
		tvRight.setText(content);
		tvRight.setTextColor(getResources().getColor( colorId ));

		return v;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.more_layout_sub );

		bgLayout = findViewById( R.id.bg_layout );
		bgLayout.setBackground(AppResources.background);

		leftButton = (Button) findViewById( R.id.bar_top_btn_l );
		leftButton.setOnClickListener( clickListener );

		rightButton = (Button) findViewById( R.id.bar_top_btn_r );
		rightButton.setOnClickListener( clickListener );
		findViewById( R.id.bar_top_title );

		contentLayout = (FrameLayout) findViewById( R.id.bar_mid_content );

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation( LinearLayout.VERTICAL );

		contentLayout.addView( layout );

		long time = getIntent().getLongExtra("intent_time",0);

		// A missing or non-positive time leaves the empty layout on screen and opens no database.
		if( time <= 0 ){
			return;
		}

		CalendarDate date = new CalendarDate(time);

		// The database is opened only for the two reads and closed right after, so nothing is held
		// while the screen stays open.
		EventDatabase database = new EventDatabase( this );

		String yi = database.getYiInfo( date );

		layout.addView( LayoutInflater.from(this).inflate(R.layout.remind_list_empty_footer, null) );

		layout.addView( createInfoView( getString(R.string.yi_detail), getString(R.string.yi), yi, R.color.view_day_txt_b_l ) );

		String ji = database.getJiInfo( date );

		layout.addView( createInfoView( getString(R.string.ji_detail), getString(R.string.ji), ji, R.color.view_day_txt_b_r ) );

		database.close();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
