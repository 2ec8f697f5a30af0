/*
 * Menu screen that builds four list buttons at creation from a title table. Each button shows a
 * string resource and carries a key tag such as "JieQi". All four share one item click listener,
 * and the three bar buttons share a separate listener. Half a second after creation a
 * MoreSyncThread runnable is posted on the list layout. On restart the background is reapplied
 * from AppResources, so a background changed elsewhere shows when the user returns.
 */
package com.sytenia.calendar.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.calendar.AppResources;

import com.sytenia.calendar.R;

public class MoreActivity extends TopActivity {
    Button bottomButton;
    View.OnClickListener buttonListener = new MoreButtonClickListener(this);
    Button leftButton;
    LinearLayout listLayout;
    View.OnClickListener itemListener = new MoreItemClickListener(this);
    Handler handler = new Handler();
    Thread pendingTask = new MoreRefreshThread(this);
    Button rightButton;

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each time the options menu is about to be shown, the about screen is opened through
        // AppResources before the default handling runs.
        AppResources.openAboutActivity(this, 1);
        return super.onPrepareOptionsMenu(menu);
    }

    void reset() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more_layout);
        findViewById(R.id.bg_layout).setBackground(AppResources.background);
        this.leftButton = (Button) findViewById(R.id.more_btn_l);
        this.rightButton = (Button) findViewById(R.id.more_btn_r);
        this.bottomButton = (Button) findViewById(R.id.more_btn_b_m_d);
        this.leftButton.setOnClickListener(this.buttonListener);
        this.rightButton.setOnClickListener(this.buttonListener);
        this.bottomButton.setOnClickListener(this.buttonListener);
        this.listLayout = (LinearLayout) findViewById(R.id.more_list_layout);
        // Clearing first makes child index i match title row i in the loop below.
        this.listLayout.removeAllViews();
        // Each row holds the shown label and the tag that the item listener receives, for example
        // {getString(R.string.jieqi), "JieQi"}.
        String[][] title = {new String[]{getString(R.string.jieqi), "JieQi"},
                new String[]{getString(R.string.jieri), "JieRi"},
                new String[]{getString(R.string.xingzuo), "XingZuo"},
                new String[]{getString(R.string.shengxiao), "ShengXiao"}};

        for (int i = 0; i < title.length; i++) {
            // Inflating with listLayout as root attaches the new item to it, adding one child per
            // pass, so getChildAt(i) finds the item just added.
            LayoutInflater.from(this).inflate(R.layout.more_list_item, this.listLayout);
            Button item = (Button) this.listLayout.getChildAt(i).findViewById(R.id.btn);
            item.setText(title[i][0]);
            item.setTag(title[i][1]);
            item.setOnClickListener(this.itemListener);
        }

        this.listLayout.postDelayed(new MoreSyncThread(this), 500);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued post of pendingTask on handler, so it cannot run against a destroyed
        // activity.
        this.handler.removeCallbacks(this.pendingTask);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        findViewById(R.id.bg_layout).setBackground(AppResources.background);
    }
}
