/*
 * Tests the reminder flow end to end on a Robolectric screen of 360x640 dp with native graphics.
 * The flow runs from the editor's grouped rows and pop-menu wheels to the saved list, the armed
 * AlarmManager alarm and its notification, and on to the boot re-arm, the fired alarm's
 * TimeUpActivity and TimeUpService, and the snooze delay. Each pop menu hands on its value only
 * when its fade-out ends, so confirm() advances the looper after each press. The expected trigger
 * times are built with at() in the default time zone and compared with the next alarm held by the
 * shadow AlarmManager.
 */
package com.sytenia.calendar.activity;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ViewFlipper;

import com.sytenia.calendar.R;
import com.sytenia.wheel.WheelView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Calendar;
import java.util.TimeZone;

import static com.sytenia.calendar.activity.AppStart.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Reminders: the editor and its list, the alarm AlarmScheduler arms, and the time-up screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReminderTest {
    /**
     * Only a name for the media source. The player is given its info through ShadowMediaPlayer
     * before it is used.
     */
    static final Uri RING = Uri.parse("file:///system/media/audio/ringtones/Bell.ogg");
    final Application app = RuntimeEnvironment.getApplication();
    final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
    /**
     * Reassigned when a test rebuilds the editor from the same intent.
     */
    RemindEditActivity activity;

    @Before
    public void open() {
        AppStart.prepare();
        ShadowView.setUseRealDrawTraversals(true);            // the pop menus' fade-outs run
        // as the next-reminder notification opens it
        Intent intent = new Intent(app, RemindEditActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("intent_data", true).putExtra("intent_id", -1);
        activity = Robolectric.buildActivity(RemindEditActivity.class, intent).setup().visible().get();
    }

    @After
    public void close() {
        // Draw traversals are a global switch, so they are turned back off after each test.
        ShadowView.setUseRealDrawTraversals(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Row i of the editor's group g (0 content, 1 times, 2 others). */
    View row(int g, int i) {
        ViewGroup groups = activity.findViewById(R.id.layout_remind_edit_content);
        // Each group holds its rows in a layout_content child.
        return ((ViewGroup) groups.getChildAt(g).findViewById(R.id.layout_content)).getChildAt(i);
    }

    /** Clicks the row's button; gives the pop menu shown last. */
    View click(View row) {
        row.findViewById(R.id.linear_list_item_selec_text_btn).performClick();
        idle();
        // The row's button opens a pop menu, which is the latest popup window once the looper has
        // run.
        return shadowOf(app).getLatestPopupWindow().getContentView();
    }

    /** Presses a pop menu's button; its fade-out ends, which hands on the result. */
    static void confirm(View menu, int button) {
        menu.findViewById(button).performClick();
        // 700 ms lets the fade-out end, and its end hands on the picked value.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    void pickTime(View row, Calendar c) {
        View menu = click(row);
        // The year wheel starts at 1900, the month wheel at 0 and the day wheel at 1.
        wheel(menu, R.id.wheel_year, c.get(Calendar.YEAR) - 1900);
        wheel(menu, R.id.wheel_month, c.get(Calendar.MONTH));
        wheel(menu, R.id.wheel_day, c.get(Calendar.DAY_OF_MONTH) - 1);
        wheel(menu, R.id.wheel_hour, c.get(Calendar.HOUR_OF_DAY));
        int minute = c.get(Calendar.MINUTE);
        // Some pickers have one minute wheel and others have separate tens and units wheels. For
        // example, minute 45 becomes tens item 4 and units item 5.
        if (!wheel(menu, R.id.wheel_minute, minute)) {
            wheel(menu, R.id.wheel_minute_s, minute / 10);
            wheel(menu, R.id.wheel_minute_g, minute % 10);
        }
        confirm(menu, R.id.btn_picker_view_date_btn_b_r);
    }

    /**
     * Returns whether the menu has this wheel, so callers can fall back to another layout.
     */
    static boolean wheel(View menu, int id, int item) {
        WheelView w = menu.findViewById(id);
        if (w != null) w.setCurrentItem(item);
        return w != null;
    }

    /** Repeat mode by its wheel; mode 4 then asks for the weekdays (bit 0 = Monday): tap their cells. */
    void pickMode(int mode, int days) {
        View menu = click(row(2, 0));
        find(menu, WheelView.class).setCurrentItem(mode);
        // In this menu the left button confirms.
        confirm(menu, R.id.btn_picker_view_date_btn_b_l);
        if (mode != 4) return;
        menu = shadowOf(app).getLatestPopupWindow().getContentView();
        View mask = menu.findViewById(R.id.layout_choose_day_mask);
        for (int day = 0; day < 7; day++) {
            // Only days whose wanted bit differs from the preset Monday-to-Friday set are tapped.
            // For 0x41 (Monday and Sunday), that means Tuesday to Friday, which are turned off,
            // and Sunday, which is turned on.
            if ((days >> day & 1) != (0x1f >> day & 1)) {  // Monday to Friday come chosen
                // The x is the middle of the day's seventh of the mask width.
                float x = (day + 0.5f) * mask.getWidth() / 7;
                mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
                mask.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
            }
        }
        confirm(menu, R.id.btn_picker_view_date_btn_b_l);
    }

    static <T extends View> T find(View v, Class<T> type) {
        // A depth-first search that returns the first view of the type, or null when there is
        // none.
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    void setContent(String text) {
        ((EditText) activity.findViewById(R.id.layout_item_edt)).setText(text);
    }

    void save() {
        activity.editBar.leftButton.performClick();
        idle();
    }

    long armedAt() {
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // -1 stands for no scheduled alarm.
        return alarm == null ? -1 : alarm.getTriggerAtMs();
    }

    /** The toggle of the first reminder in the list. */
    View firstItem() {
        idle();
        // The first matching button in the list belongs to the first reminder.
        return activity.listView.findViewById(R.id.linear_list_item_selec_text_btn);
    }

    /** Picks a ringtone in the system picker; null is its 静音 (silent) entry. */
    void ringtone(Uri picked) {
        click(row(2, 2));
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.getAction());
        // -1 is Activity.RESULT_OK. The picked URI travels in the ringtone picker's extra.
        shadowOf(activity).receiveResult(picker, -1, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
    }

    static Calendar at(int days, int hour, int minute) {
        // Today plus the given days, at hour:minute with zero seconds. Calendar is lenient, so a
        // minute of 61 moves on to the next hour.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_YEAR, days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void reminderIsSavedListedEditedAndDeleted() {
        // With no saved reminder the screen opens in edit mode.
        assertTrue(activity.isEditMode());                    // no reminder yet: a new one
        setContent("看牙医");
        pickTime(row(1, 0), at(2, 9, 30));
        pickTime(row(1, 1), at(2, 10, 45));
        pickTime(row(1, 2), at(2, 9, 0));
        // 0x41 chooses Monday and Sunday.
        pickMode(4, 0x41);
        click(row(2, 1));                                     // reminder type: vibrate
        ringtone(null);
        // A silent pick shows 请选择, and the next pick replaces it.
        assertEquals("请选择", text(row(2, 2), R.id.linear_list_item_selec_text_r));
        ringtone(RING);
        click(row(2, 3));                                     // important
        // Custom weekdays are shown as 自定义.
        assertEquals("自定义", text(row(2, 0), R.id.linear_list_item_selec_text_r));
        assertEquals("Bell.ogg", text(row(2, 2), R.id.linear_list_item_selec_text_r));
        save();

        // armed at the remind time; the notification opens this screen
        assertEquals(at(2, 9, 0).getTimeInMillis(), armedAt());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("下次提醒离现在还有 "));
        NotificationManager notes = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(notes).getNotification(100001);
        assertTrue(n.extras.getString(Notification.EXTRA_TITLE).endsWith(" 09:00:00"));
        assertEquals("内容：看牙医", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RemindEditActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

        // the day-grouped list; a long press opens the reminder in the editor
        assertFalse(activity.isEditMode());
        idle();
        assertEquals("看牙医", text(activity.listView, R.id.remind_list_item_text_l));
        // The screen is rebuilt from the same intent, so the reminder is read back from storage.
        activity = Robolectric.buildActivity(RemindEditActivity.class, activity.getIntent()).setup().visible().get();
        firstItem().performLongClick();                       // in a new screen, with its own type
        assertEquals("看牙医", text(activity.editView, R.id.layout_item_edt));
        ViewFlipper type = row(2, 1).findViewById(R.id.linear_list_item_selec_text_r);
        assertEquals("振动", text(type.getCurrentView(), R.id.linear_list_item_meger_text));
        activity.editBar.rightButton.performClick();

        // delete: nothing selected, then the selected one
        activity.editBar.middleButton.performClick();
        assertTrue(ShadowToast.showedToast("请选择要删除的日程！"));
        // Tapping the first item's button selects it for deletion.
        firstItem().performClick();
        activity.editBar.middleButton.performClick();
        assertEquals("成功删除 1 条记录", ShadowToast.getTextOfLatestToast());
        // Deleting the reminder also cancels its alarm and removes its notification.
        assertEquals(-1, armedAt());
        assertNull(shadowOf(notes).getNotification(100001));
    }

    @Test
    public void repeatModesGiveTheNextTime() {
        Calendar now = Calendar.getInstance();
        int hour = now.get(Calendar.HOUR_OF_DAY), minute = now.get(Calendar.MINUTE);
        // Calendar's DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday to 0
        // and Sunday to 6.
        int today = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7;  // Monday = 0
        setContent("晨跑");
        Calendar yesterday = at(-1, hour, minute);            // this minute, so today's time has passed
        pickTime(row(1, 2), yesterday);
        // A new reminder is daily, so today's passed time moves it to tomorrow.
        save();                                               // daily, as a new reminder comes
        assertEquals(at(1, hour, minute).getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        // Today's time has passed, so the next chosen day is the day after tomorrow.
        pickMode(4, 1 << today | 1 << (today + 2) % 7);      // today and the day after tomorrow
        save();
        assertEquals(at(2, hour, minute).getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        pickMode(2, 0);                                       // working days
        save();
        // Indexes 5 and 6 are Saturday and Sunday. From Friday (4), days 1 and 2 are skipped and
        // Monday is 3 days away.
        int days = 1;
        while ((today + days) % 7 > 4) days++;
        assertEquals(at(days, hour, minute).getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        pickTime(row(1, 2), yesterday);
        pickMode(3, 0);                                       // weekly, on the remind day's weekday
        save();
        // The weekday is that of yesterday, which comes next in 6 days.
        assertEquals(at(6, hour, minute).getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        // Yesterday's date has passed for this year, so the alarm is the same day next year.
        pickMode(6, 0);                                       // yearly: this date has passed, so next year
        save();
        Calendar nextYear = at(-1, hour, minute);
        nextYear.add(Calendar.YEAR, 1);
        assertEquals(nextYear.getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        Calendar lastYear = at(1, hour, minute);              // yearly, tomorrow's date of last year
        lastYear.add(Calendar.YEAR, -1);
        // The mode stays yearly from the last save, so last year's date for tomorrow arms
        // tomorrow.
        pickTime(row(1, 2), lastYear);
        save();
        assertEquals(at(1, hour, minute).getTimeInMillis(), armedAt());

        firstItem().performLongClick();
        pickTime(row(1, 2), yesterday);
        pickMode(0, 0);                                       // once, and past: disabled
        save();
        assertEquals(-1, armedAt());
        // A once reminder whose time has passed gets no alarm, and the list marks it 已过期.
        assertEquals("已过期", text(activity.listView, R.id.remind_list_item_text_t_r));

        firstItem().performLongClick();
        // minute + 2 may pass 59, and lenient Calendar then moves to the next hour.
        Calendar soon = at(0, hour, minute + 2);              // once, later today
        pickTime(row(1, 2), soon);
        save();
        assertEquals(soon.getTimeInMillis(), armedAt());
    }

    @Test
    public void reopenedReminderKeepsItsDayInOtherTimeZones() {
        // The test changes the JVM default zone, and the saved zone is restored in finally.
        TimeZone utc = TimeZone.getDefault();
        try {
            for (String zone : new String[] {"Asia/Shanghai", "America/New_York"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(zone));
                // On the second zone the saved list is shown, so the first reminder is reopened
                // for editing.
                if (!activity.isEditMode()) firstItem().performLongClick();
                setContent(zone);
                pickTime(row(1, 0), at(3, 6, 30));
                pickTime(row(1, 1), at(3, 7, 0));
                pickTime(row(1, 2), at(3, 6, 0));
                pickMode(0, 0);
                save();
                // Reopening and saving without changes must keep the same trigger time, two times
                // over.
                for (int opened = 0; opened < 2; opened++) {  // open and save it again, unchanged
                    assertEquals(zone, at(3, 6, 0).getTimeInMillis(), armedAt());
                    assertEquals(zone, "当天", text(activity.listView, R.id.remind_list_item_text_t_r));
                    firstItem().performLongClick();
                    save();
                }
            }
        } finally {
            TimeZone.setDefault(utc);
        }
    }

    @Test
    public void firedAlarmRingsAndDelayRearms() throws Exception {
        Calendar now = Calendar.getInstance();
        // Due this minute, so the daily reminder has already passed today.
        Calendar ringing = at(0, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE));  // due this minute
        setContent("吃药");
        pickTime(row(1, 2), ringing);
        click(row(2, 1));
        // Each click moves the reminder type on, and the second click gives ring and vibrate.
        click(row(2, 1));                                     // ring + vibrate
        ringtone(RING);
        save();                                               // daily: today's has passed, so tomorrow
        ringing.add(Calendar.DAY_OF_YEAR, 1);
        ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(ringing.getTimeInMillis(), alarm.getTriggerAtMs());

        // After the alarm is cancelled, a boot broadcast must arm it again at the same time.
        alarms.cancel(alarm.operation);                       // boot re-arms it
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        assertEquals(ringing.getTimeInMillis(), armedAt());

        // Clearing first means the next started activity is the one the fired alarm opens.
        shadowOf(app).clearNextStartedActivities();
        shadowOf(alarms).peekNextScheduledAlarm().operation.send();
        idle();
        // 600000 ms of length with no preparation delay, so the shadow player can play RING.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RING), new ShadowMediaPlayer.MediaInfo(600000, 0));
        ActivityController<TimeUpActivity> screen = Robolectric.buildActivity(TimeUpActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().visible();
        TimeUpActivity up = screen.get();
        assertEquals("吃药", up.tvContent.getText().toString());
        ServiceController<TimeUpService> ring = Robolectric.buildService(TimeUpService.class,
                shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        TimeUpService service = ring.get();
        assertTrue(service.player.isPlaying());
        assertTrue(shadowOf(service.vibrator).isVibrating());
        // After 61 seconds the 60-second ring has stopped and the player has been released.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertNull(service.player);                           // the ring stops after its 60 s

        up.btnMiddle.performClick();                          // choose the delay
        idle();
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        // Item 3 is the 20-minute delay, and it is stored as key_snooze 3.
        find(menu, WheelView.class).setCurrentItem(3);
        confirm(menu, R.id.btn_picker_view_date_btn_b_l);
        assertEquals("延迟20分钟", up.btnLeft.getText().toString());
        assertEquals(3, PreferenceManager.getDefaultSharedPreferences(app).getInt("key_snooze", 1));
        up.btnLeft.performClick();                            // delay: today's time plus 20 minutes
        // The delay counts from today's due time, not from tomorrow's next alarm.
        ringing.add(Calendar.DAY_OF_YEAR, -1);
        ringing.add(Calendar.MINUTE, 20);
        assertEquals(ringing.getTimeInMillis(), armedAt());
        assertTrue(up.isFinishing());

        // Tearing down the screen, then sending the service another start command, leaves the
        // vibrator stopped.
        screen.pause().stop().destroy();                      // leaving the screen (delay or close) stops it all
        ring.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertFalse(shadowOf(service.vibrator).isVibrating());
    }
}
