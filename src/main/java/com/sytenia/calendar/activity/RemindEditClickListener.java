/*
 * Handles clicks from the reminder screen's two button bars by comparing the clicked view with
 * each bar button. The main bar either goes back to the calendar, finishing this screen, or opens
 * the more screen. The edit bar depends on whether the editor is showing. Its left button saves in
 * edit mode and otherwise opens a new editor. Its right button goes from the editor back to the
 * list, and finishes when the list is empty or already shown. Its middle button deletes only from
 * the list.
 */
package com.sytenia.calendar.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.calendar.AlarmScheduler;

class RemindEditClickListener implements View.OnClickListener {
    final RemindEditActivity activity;

    RemindEditClickListener(RemindEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        if (v == this.activity.mainBar.leftButton) {
            Intent it = new Intent();
            it.setClass(activity.getApplicationContext(), CalendarActivity.class);
            activity.startActivity(it);
            this.activity.finish();
        } else if (v == this.activity.mainBar.rightButton) {
            this.activity.openMoreActivity();
        } else if (v == this.activity.editBar.leftButton) {
            if (this.activity.isEditMode())
                this.activity.saveReminder();
            else
                this.activity.showNewEditor();
        } else if (v == this.activity.editBar.rightButton) {
            if (this.activity.isEditMode())
                if (this.activity.listView.isEmpty()) this.activity.finish();
                else this.activity.showList();
            else
                this.activity.finish();
        } else if (v == this.activity.editBar.middleButton) {

            if (!this.activity.isEditMode()) {
                int deleted = this.activity.listView.deleteSelected();

                String message = "成功删除 " + deleted + " 条记录";
                // A negative count means nothing was deleted; the message then tells an empty list
                // apart from an empty selection.
                if (deleted < 0) {
                    message = "请选择要删除的日程！";
                    if (this.activity.listView.isEmpty()) {
                        message = "没有日程！";
                    }
                }

                Toast toast = Toast.makeText(this.activity.getApplicationContext(),
                        message, 2000);

                toast.show();

                // Runs after every delete attempt, even one that removed nothing.
                AlarmScheduler.scheduleNextAlarm(this.activity.getApplicationContext());
            }

        }
    }
}
