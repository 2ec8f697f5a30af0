/*
 * Screen that stays open only when started with the boolean extra intent_my_app set to true.
 * Otherwise it finishes at once. In the shared sub layout it builds a list backed by
 * QinggongAdapter and opens an EventDatabase. It then reads the Age column of the first
 * QinGongMiJi row into age, and shows a usage toast both on creation and whenever the options menu
 * is prepared. The adapter and the click listener both receive this activity. The icons and item
 * background loaded here are held in fields.
 */
package com.sytenia.calendar.activity;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.calendar.AppResources;
import app.database.EventDatabase;

import com.sytenia.calendar.R;

public class QinggongActivity extends TopActivity {
    BaseAdapter adapter = new QinggongAdapter(this);
    View.OnClickListener clickListener = new QinggongClickListener(this);
    EventDatabase database;
    Cursor cursor;
    FrameLayout contentFrame;
    Button leftButton;
    Button rightButton;
    Drawable femaleIcon;
    Drawable maleIcon;
    Drawable listItemBackground;
    /**
     * The default until loadAge reads the stored value.
     */
    int age = 18;

    /**
     * Replaces any earlier cursor, closing it first. The new cursor stays open in the field until
     * the next call or onDestroy.
     */
    void loadAge() {
        String[] columns = {"Age", "Info"};
        if (this.cursor != null) {
            this.cursor.close();
        }
        this.cursor = this.database.getDatabase().query("QinGongMiJi", columns, null, null, null, null, null);
        // Assumes the table has at least one row. Age is column 0 of the requested columns.
        this.cursor.moveToFirst();
        this.age = this.cursor.getInt(0);
    }

    void showUsageTip() {
        Toast.makeText(this, "使用说明：\n\t\t这个月怀孕了将是生男还是生女？\n（仅供参考）", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra set to true, the screen closes before any view or database is set up.
        if (!getIntent().getBooleanExtra("intent_my_app", false)) {
            finish();
            return;
        }
        // Loaded here because this screen can be started directly, and the background set next is
        // read from AppResources.
        AppResources.loadResources(this);
        setContentView(R.layout.more_layout_sub);
        findViewById(R.id.bg_layout).setBackground(AppResources.background);
        getResources().getDrawable(R.drawable.remind_edit_box_b_11);
        getResources().getDrawable(R.drawable.remind_edit_box_b_1);
        this.femaleIcon = getResources().getDrawable(R.drawable.qinggong_icon_f);
        this.maleIcon = getResources().getDrawable(R.drawable.qinggong_icon_m);
        this.listItemBackground = getResources().getDrawable(R.drawable.qinggong_list_item_bg);
        this.leftButton = (Button) findViewById(R.id.bar_top_btn_l);
        this.rightButton = (Button) findViewById(R.id.bar_top_btn_r);
        this.leftButton.setOnClickListener(this.clickListener);
        this.rightButton.setBackgroundResource(R.drawable.qinggong_btn_t_r_selector);
        // Its placeholder art carries no word: the button opens the usage tip.
        this.rightButton.setText("说明");
        this.rightButton.setOnClickListener(this.clickListener);
        findViewById(R.id.bar_top_title);
        this.contentFrame = (FrameLayout) findViewById(R.id.bar_mid_content);
        // Inflated with no root, then added to contentFrame below.
        View content = LayoutInflater.from(getApplicationContext()).inflate(R.layout.qinggong_content, null);
        ListView listView = (ListView) content.findViewById(R.id.lv);
        listView.setCacheColorHint(0);
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setSelector(R.drawable.drawable_none);
        listView.setAdapter(this.adapter);
        this.contentFrame.addView(content);
        // Must exist before loadAge, which queries it.
        this.database = new EventDatabase(this);
        loadAge();
        showUsageTip();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.cursor != null) {
            this.cursor.close();
            // Set to null so nothing later in the activity's life holds a closed cursor.
            this.cursor = null;
        }
        // A start without the extra finishes before the database is opened.
        if (this.database != null) {
            this.database.close();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        showUsageTip();
        return super.onPrepareOptionsMenu(menu);
    }
}
