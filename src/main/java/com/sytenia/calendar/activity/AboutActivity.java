/*
 * Shows one of three text panels in a scrollable layout placed in the middle frame of the bar
 * layout. onCreate finds the bar views, inflates the panel and reads the "intent_flag" extra.
 * refreshContent then picks the panel from that flag: 2 gives a not-available notice, 3 a notice
 * with the current points, and any other value the about text with the installed version. The flag
 * is read only once, but onRestart calls refreshContent again, so the points figure is reread
 * whenever the screen comes back.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sytenia.calendar.R;

import app.calendar.AppResources;
import app.database.PointsStore;

public class AboutActivity extends TopActivity {
    FrameLayout content;
    Button leftButton, rightButton;
    ScrollView aboutLayout;
    TextView tvTitle, tvContent;
    /**
     * Panel selector taken from the "intent_flag" extra; it stays 0, the about panel, when the
     * extra is absent.
     */
    int flag = 0;

    /**
     * Used by both notice panels: it labels the layout's button and hands its clicks to an
     * AboutNoopClickListener bound to this activity.
     */
    void setupRewardButton() {

        Button btnReward = (Button) aboutLayout.findViewById(R.id.btn);

        btnReward.setText(R.string.jifenqiang);

        btnReward.setOnClickListener(new AboutNoopClickListener(this));
    }

    void emptyAction() {

    }

    void showPointsInfo() {

        // Read on every call, so a restart shows the current balance.
        int points = PointsStore
                .getInstance().getPoints(
                        getApplicationContext());

        // The 10-point threshold is only part of the message text; nothing here compares it with
        // the balance.
        String content = "\n" + "温馨提示：" + "\n\t\t您当前积分为 " + points + "，"
                + "此功能需要至少 " + 10 + " 积分才能使用。\n\n";

        tvTitle.setText(" ");
        tvContent.setText(content);

        setupRewardButton();
    }

    void showUnavailable() {
        tvTitle.setText(" ");
        tvContent.setText(R.string.function_not_avail);

        setupRewardButton();
    }

    void showAboutInfo() {

        String appVersionName;
        try {
            // versionName comes from the installed package; the hard-coded string below is used
            // only if that lookup fails.
            appVersionName = getPackageManager().getPackageInfo(
                    getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            appVersionName = "V2.1";
        }

        String content = "\n" + "团队：Maplewood Studio" + "\n策划：riverstone" + "\n美工：lina" + "\n程序：Heron Crew"
                + "\n邮箱：contact@maplewood.example";
        content += "\n版本：" + appVersionName + " ";
        tvTitle.setText(R.string.about);
        tvContent.setText(content);
        // The second text view is filled and made visible only in the about panel.
        TextView tvContent2 = (TextView) aboutLayout.findViewById(R.id.tv_content2);
        tvContent2.setText("Copyright © Maplewood Studio\nAll Rights Reserved\n");
        tvContent2.setGravity(Gravity.CENTER);
        tvContent2.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.more_layout_sub);

        {

            findViewById(R.id.bg_layout).setBackground(AppResources.background);

        }

        leftButton = (Button) findViewById(R.id.bar_top_btn_l);

        leftButton.setOnClickListener(clickListener);

        rightButton = (Button) findViewById(R.id.bar_top_btn_r);

        rightButton.setOnClickListener(clickListener);

        findViewById(R.id.bar_top_title);

        content = (FrameLayout) findViewById(R.id.bar_mid_content);

        // Inflated without a parent. It is attached to the middle frame only after its text views
        // are found and the first panel is filled.
        aboutLayout = (ScrollView) LayoutInflater.from(this).inflate(
                R.layout.about_show_content, null);

        tvTitle = (TextView) aboutLayout.findViewById(R.id.tv_title);

        tvContent = (TextView) aboutLayout.findViewById(R.id.tv_content);

        final Intent it = getIntent();

        flag = it.getIntExtra("intent_flag", 0);

        refreshContent();

        // Puts the panel at its top before it is added to the frame.
        aboutLayout.scrollTo(0, 0);

        content.addView(aboutLayout);

        // Runs an AboutCheckThread on the UI thread about 100 ms after creation.
        content.postDelayed(new AboutCheckThread(this), 100);
    }

    void refreshContent() {

        switch (flag) {
            case 2:
                showUnavailable();
                break;
            case 3:
                showPointsInfo();

                break;
            default:
                showAboutInfo();
                break;
        }

    }

    /**
     * Created with the instance, before onCreate, so it exists when the bar buttons are wired.
     */
    View.OnClickListener clickListener = new AboutCloseClickListener(this);

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestart() {

        super.onRestart();

        // Redraws the panel for the unchanged flag, which rereads the points in case 3.
        refreshContent();
    }
}
