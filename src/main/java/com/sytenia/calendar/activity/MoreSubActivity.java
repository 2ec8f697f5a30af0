/*
 * Shows one topic table, chosen by the intent_name extra (default "JieQi"), as a list that flips
 * to a scrolling detail page. onCreate queries every row of the table named by contentName into
 * cursor, picks the title image and the column index used for list rows, and stacks listView and
 * detailScroll as the two children of a flipper. showRecord moves the cursor and fills the detail
 * page, and back or showListView flips to the list again. The cursor and database opened in
 * queryTable stay open for the activity's life and are closed in onDestroy. A MoreSubLoadThread
 * runnable is posted on contentFrame 100 ms after creation.
 */
package com.sytenia.calendar.activity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.calendar.AppResources;
import app.database.EventDatabase;

import com.sytenia.calendar.R;

public class MoreSubActivity extends TopActivity {
    View titleBar;
    SQLiteDatabase database;
    ScrollView detailScroll;
    Drawable editBoxDrawable;
    Drawable editBoxDrawableAlt;
    FrameLayout contentFrame;
    TextView titleText;
    TextView contentText;
    String contentName;
    View.OnClickListener clickListener = new MoreSubItemClickListener(this);
    View.OnClickListener buttonListener = new MoreSubClickListener(this);
    GestureDetector.OnGestureListener gestureListener = new MoreSubGestureListener(this, 50, 80);
    GestureDetector gestureDetector;
    ListView listView;
    BaseAdapter listAdapter = new MoreSubCursorAdapter(this);
    AdapterView.OnItemClickListener itemClickListener = new MoreSubNoopItemClickListener(this);
    Button leftButton;
    Button rightButton;
    ViewFlipper flipper;
    Cursor cursor;
    /**
     * Index in cursor of the per-topic value column. It is -1 when the topic has no such column.
     */
    int columnIndex = -1;

    void checkDataReady() {
        if (AppResources.hasEnoughPoints(getApplicationContext(), -1)) {
        }
    }

    /**
     * The flipper holds exactly two children, list then detail, so showNext alternates between
     * them. The guard stops a repeated call from flipping back to the list.
     */
    void showDetailView() {
        if (this.flipper.getCurrentView() != this.detailScroll) {
            this.flipper.setInAnimation(getBaseContext(), R.anim.month_left_in);
            this.flipper.setOutAnimation(getBaseContext(), R.anim.month_left_out);
            this.flipper.showNext();
        }
    }

    /**
     * Mirror of showDetailView with right-side animations. It does nothing when the list is
     * already current.
     */
    void showListView() {
        if (this.flipper.getCurrentView() != this.listView) {
            this.flipper.setInAnimation(getBaseContext(), R.anim.month_right_in);
            this.flipper.setOutAnimation(getBaseContext(), R.anim.month_right_out);
            this.flipper.showNext();
        }
    }

    /**
     * Back first returns from the detail page to the list, and only a back press on the list
     * closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (!isListShowing()) {
            showListView();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout_sub);
        findViewById(R.id.bg_layout).setBackground(AppResources.background);

        this.editBoxDrawable = getResources().getDrawable(R.drawable.remind_edit_box_b_11);
        this.editBoxDrawableAlt = getResources().getDrawable(R.drawable.remind_edit_box_b_1);
        this.leftButton = (Button) findViewById(R.id.bar_top_btn_l);
        this.leftButton.setOnClickListener(this.buttonListener);
        this.rightButton = (Button) findViewById(R.id.bar_top_btn_r);
        this.rightButton.setOnClickListener(this.buttonListener);
        this.titleBar = findViewById(R.id.bar_top_title);
        this.contentFrame = (FrameLayout) findViewById(R.id.bar_mid_content);
        this.contentName = getIntent().getStringExtra("intent_name");
        // A missing or empty extra falls back to the JieQi table, so queryTable always gets a
        // table name.
        if (this.contentName == null || this.contentName.length() == 0) {
            this.contentName = "JieQi";
        }

        // The generic calendar title image stays for any name that matches none of the four checks
        // below.
        int titleImage = R.drawable.title_calendar;
        String valueColumn = "";
        // Names match ignoring case. valueColumn is the column looked up for rows; JieRi and
        // unmatched names keep it empty.
        if (matchesName("ShengXiao")) {
            valueColumn = "character";
            titleImage = R.drawable.title_shengxiao;
        } else if (matchesName("JieRi")) {
            titleImage = R.drawable.title_jieri;
        } else if (matchesName("JieQi")) {
            valueColumn = "jieQiDate";
            titleImage = R.drawable.title_jieqi;
        } else if (matchesName("XingZuo")) {
            valueColumn = "dateRange";
            titleImage = R.drawable.title_xingzuo;
        }
        this.titleBar.setBackgroundResource(titleImage);

        // Must run before the column lookup, because it assigns cursor.
        queryTable(this.contentName);
        // Cursor.getColumnIndex returns -1 for a column it lacks, so an empty valueColumn, as for
        // JieRi, gives -1.
        this.columnIndex = this.cursor.getColumnIndex(valueColumn);

        this.listView = new ListView(this);
        // The header and footer are list rows as well, so ListView positions are shifted by one
        // from adapter positions.
        this.listView.addHeaderView(LayoutInflater.from(this).inflate(R.layout.more_empty_header, null));
        this.listView.addFooterView(LayoutInflater.from(this).inflate(R.layout.more_empty_footer, null));
        this.listView.setCacheColorHint(0);
        this.listView.setFadingEdgeLength(0);
        this.listView.setDividerHeight(0);
        this.listView.setSelector(R.drawable.drawable_none);
        this.listView.setAdapter(this.listAdapter);
        this.listView.setOnItemClickListener(this.itemClickListener);

        this.detailScroll = (ScrollView) LayoutInflater.from(this).inflate(R.layout.more_show_content, null);
        this.titleText = (TextView) this.detailScroll.findViewById(R.id.tv_title);
        this.contentText = (TextView) this.detailScroll.findViewById(R.id.tv_content);

        this.gestureDetector = new GestureDetector(this.gestureListener);

        this.flipper = new MoreSubFlipper(this, this);
        this.flipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        this.contentFrame.addView(this.flipper);
        // The order fixes the list as child 0, shown first, and the detail page as child 1.
        this.flipper.addView(this.listView);
        this.flipper.addView(this.detailScroll);

        // The list is already current because it was added first, so this call does not flip.
        showListView();
        this.contentFrame.postDelayed(new MoreSubLoadThread(this), 100);
    }

    @Override
    protected void onDestroy() {
        // The cursor is closed before the database it came from. The null checks cover a creation
        // that never reached queryTable.
        if (this.cursor != null) {
            this.cursor.close();
        }
        if (this.database != null) {
            this.database.close();
        }
        super.onDestroy();
    }

    /**
     * pos is a cursor row index, not a ListView position. The two tabs indent the description's
     * first line. Scrolling to the top stops the previous record's scroll offset from carrying
     * over.
     */
    void showRecord(int pos) {
        this.cursor.moveToPosition(pos);
        String title = this.cursor.getString(this.cursor.getColumnIndex("name"));
        this.titleText.setText(title);
        String description = "\t\t" + this.cursor.getString(this.cursor.getColumnIndex("describe"));
        this.contentText.setText(description);
        this.detailScroll.scrollTo(0, 0);
        showDetailView();
    }

    /**
     * The database is opened once and reused. Any earlier cursor is closed before it is replaced,
     * so only one stays open. The query returns all columns and rows of the named table, with no
     * ordering.
     */
    void queryTable(String table) {
        if (this.database == null) {
            this.database = new EventDatabase(this).getDatabase();
        }
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = this.database.query(table, null, null, null, null, null, null);
    }

    /**
     * The match ignores case, so an extra of "jieqi" selects the same settings as "JieQi".
     */
    boolean matchesName(String name) {
        return this.contentName.equalsIgnoreCase(name);
    }

    boolean isListShowing() {
        return this.flipper.getCurrentView() == this.listView;
    }
}
