/*
 * Reminder screen that swaps a RemindListView and a RemindEditView inside one content frame,
 * tracking which one is shown in mode. The five bar buttons share one click listener, and the
 * bottom bar labels change with the mode. Saving goes through the editor, reschedules the next
 * alarm through AlarmScheduler, returns to the list and selects the saved id. An empty list opens
 * a new editor instead. A ringtone picker result is stored as a preference and passed to the
 * editor.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import app.calendar.AlarmScheduler;
import app.calendar.AppResources;
import app.calendar.BottomBarHolder;
import app.calendar.TopBarHolder;

import com.sytenia.calendar.R;
import com.sytenia.calendar.widget.IntentLauncher;
import com.sytenia.calendar.widget.PositionListener;
import com.sytenia.calendar.widget.RemindEditView;
import com.sytenia.calendar.widget.RemindListView;

public class RemindEditActivity extends TopActivity {
    RemindListView listView;
    PositionListener listListener = new RemindEditListener(this);
    RemindEditView editView;
    IntentLauncher intentLauncher = new RemindActivityLauncher(this);
    View.OnClickListener clickListener = new RemindEditClickListener(this);
    TopBarHolder mainBar;
    BottomBarHolder editBar;
    FrameLayout contentFrame;
    /**
     * 1 while the list is shown and 2 while the editor is shown. isEditMode and saveReminder
     * depend on it.
     */
    int mode = 1;

    /**
     * The editor view is built once and then reused. loadReminder fills it for the given id, and
     * showNewEditor passes -1 for a new reminder. The middle button is blanked and disabled
     * because its delete action applies only to the list.
     */
    void showEditor(int reminderId) {
        if (this.editView == null) {
            this.editView = new RemindEditView(this);
            this.editView.setResultStarter(this.intentLauncher);
        }
        this.editView.loadReminder(reminderId);
        this.contentFrame.removeAllViews();
        this.contentFrame.addView(this.editView);
        this.editBar.leftButton.setText("保存");
        this.editBar.middleButton.setText("");
        this.editBar.middleButton.setEnabled(false);
        this.mode = 2;
    }

    void openFromIntent(Intent intent) {
        // A missing extra yields -1, and only positive ids are selected, so a plain launch just
        // shows the list.
        int id = intent.getIntExtra("intent_id", -1);
        if (id > 0) {
            this.listView.selectReminder(id);
        }
    }

    void openMoreActivity() {
        Intent intent = new Intent();
        intent.setClass(getBaseContext(), MoreActivity.class);
        startActivity(intent);
    }

    boolean isEditMode() {
        return this.mode == 2;
    }

    void saveReminder() {
        // Ignored in list mode, so a save cannot run without an editor.
        if (!isEditMode()) {
            return;
        }
        // A negative id reports failure. In either case the alarm is rescheduled, the list is
        // shown and the id is passed to selectReminder, for example -1 after a failed save.
        long id = this.editView.saveReminder();
        Toast.makeText(getApplicationContext(), "\n" + (id < 0 ? "保存失败!" : "保存成功!") + "\n", 500).show();
        AlarmScheduler.scheduleNextAlarm(getApplicationContext());
        showList();
        this.listView.selectReminder((int) id);
    }

    void showNewEditor() {
        showEditor(-1);
    }

    void showList() {
        // Built once, on the first call. refresh reloads the list before the empty check.
        if (this.listView == null) {
            this.listView = new RemindListView(this);
            this.listView.setListener(this.listListener);
        }
        this.listView.refresh();
        // An empty list opens a blank editor instead and leaves mode at 2, so the list screen is
        // never shown empty.
        if (this.listView.isEmpty()) {
            showNewEditor();
            return;
        }
        this.contentFrame.removeAllViews();
        this.contentFrame.addView(this.listView);
        this.mode = 1;
        this.editBar.leftButton.setText("添加");
        this.editBar.middleButton.setEnabled(true);
        this.editBar.middleButton.setText("删除选择");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data leaves the preference and the editor unchanged.
        if (data == null) {
            return;
        }
        data.getData();
        // request 0 is the ringtone picker
        if (requestCode == 0) {
            // The picked ringtone is stored as the key_ringtone preference and also applied to the
            // open editor. The silent entry picks no uri and is stored as "".
            Uri pickedUri = (Uri) data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            AppResources.putPreference(this, "key_ringtone", pickedUri == null ? "" : pickedUri.toString());
            this.editView.setRingUri(pickedUri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_calendar);
        // Must run before AppResources.background is read below.
        AppResources.loadResources(this);

        findViewById(R.id.bg_layout).setBackground(AppResources.background);
        this.contentFrame = (FrameLayout) findViewById(R.id.bar_mid_content);
        this.mainBar = new TopBarHolder(getWindow().getDecorView());
        this.editBar = new BottomBarHolder(getWindow().getDecorView());
        this.editBar.leftButton.setText("添加");
        this.editBar.rightButton.setText(R.string.cancel);
        this.editBar.middleButton.setText("");
        this.editBar.middleButton.setEnabled(false);
        this.mainBar.titleView.setText("");
        this.editBar.leftButton.setOnClickListener(this.clickListener);
        this.editBar.middleButton.setOnClickListener(this.clickListener);
        this.editBar.rightButton.setOnClickListener(this.clickListener);
        this.mainBar.leftButton.setOnClickListener(this.clickListener);
        this.mainBar.rightButton.setOnClickListener(this.clickListener);
        findViewById(R.id.bar_top_title).setBackgroundResource(R.drawable.title_remind);
        // showList runs first so that listView exists when openFromIntent selects a reminder.
        showList();
        openFromIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        // The list view is released only if showList created it.
        if (this.listView != null) {
            this.listView.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        // showList always sets listView during onCreate, so it is non-null here. refresh picks up
        // changes made while the activity was stopped.
        this.listView.refresh();
        super.onRestart();
    }
}
