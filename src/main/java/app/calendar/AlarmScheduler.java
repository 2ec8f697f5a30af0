/*
 * Scans every enabled row of the reminds table, works out each row's next ring time from its hour,
 * minute, date and repeat rule, and arms a single wake-up broadcast for the earliest time still
 * ahead. The same pass switches off one-shot reminders whose time has gone. When a time is found,
 * it posts a status-bar notification with that reminder's content and shows a toast of the time
 * left. When none is found, it cancels both the broadcast and the notification. Call it again
 * after any change to reminds, since only one alarm is held at a time.
 */
package app.calendar;

import app.database.EventDatabase;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.sytenia.calendar.R;
import com.sytenia.calendar.activity.RemindEditActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 闹钟管理类：计算并设置下一次提醒
 */
public class AlarmScheduler {

    /**
     * Opens its own EventDatabase and closes it at the end, so callers pass only a Context; id
     * stays -1 unless some row yields a time in the future.
     */
    public static void scheduleNextAlarm(Context context) {
        EventDatabase eventDatabase = new EventDatabase(context);
        SQLiteDatabase db = eventDatabase.getDatabase();
        Calendar cal;
        long earliest = Long.MAX_VALUE;
        long t;
        int id = -1;
        // Only rows with disable=0 are read, and each one is loaded into the same reused
        // ReminderRow.
        Cursor c = db.query("reminds", null, "disable=0", null, null, null, null);
        long now = System.currentTimeMillis();

        if (c != null) {
            ReminderRow row = new ReminderRow();
            while (c.moveToNext()) {
                // t = -1 marks that this row has no time; it is replaced only when d ends zero or
                // more.
                t = -1;
                row.readFrom(c);
                // A snoozed reminder stays due while its time plus the snooze lies ahead.
                long due = now - 60000L * row.snooze;
                int alarmHours = row.hour;
                int alarmMinutes = row.minute;
                cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, alarmHours);
                cal.set(Calendar.MINUTE, alarmMinutes);
                cal.set(Calendar.SECOND, 0);
                cal.set(Calendar.MILLISECOND, 0);
                // d is the whole number of days since the epoch for today's alarm instant, and the
                // test below compares it with remind_day as a day count.
                int d = (int) (cal.getTimeInMillis() / 86400000);

                if (row.day > d) {// 如果提醒设定了具体日期，则以此为依据
                    // Example: a remind_day three days past d moves cal three days forward, and d
                    // = 0 then lets that time be used.
                    cal.add(Calendar.DAY_OF_YEAR, (row.day - d));
                    d = 0;
                } else {
                    // Inside the switch, d ends as a flag: zero or more means cal holds the row's
                    // next time, and a negative value means the row has none.
                    switch (row.repeatMode) {
                        case 1:
                            d = 0;
                            // Daily: today's time is used, or tomorrow's if today's time lies
                            // before due.
                            if (cal.getTimeInMillis() < due) {
                                cal.add(Calendar.DAY_OF_YEAR, 1);
                            }
                            break;
                        case 5: //指定每月的xx日
                            d = cal.get(Calendar.DAY_OF_MONTH);
                            int month = cal.get(Calendar.MONTH);
                            // Setting a day past the month's end rolls into the next month, and
                            // the loop below steps back to the month's last day. Example:
                            // repeatValue 31 in April gives May 1; 31 - 1 = 30 > 3, so it steps
                            // back to April 30 and stops. In a 28-day February it gives March 3,
                            // then steps back to February 28, where 31 - 28 = 3 ends the loop.
                            cal.set(Calendar.DAY_OF_MONTH, row.repeatValue);
                            if (cal.getTimeInMillis() < due) {
                                cal.add(Calendar.MONTH, 1);
                            }
                            while (row.repeatValue - cal.get(Calendar.DAY_OF_MONTH) > 3) {
                                cal.add(Calendar.DAY_OF_MONTH, -1);
                            }
                            // This replaces the earlier d; any value of zero or more makes cal the
                            // row's time.
                            d = 30;
                            break;
                        case 2:
                        case 3:
                        case 4: {// repeatValue 是按星期的位掩码
                            // Maps Calendar's Sunday=1..Saturday=7 onto Monday=0..Sunday=6, so bit
                            // 0 of repeatValue is Monday. Monday (2) gives (2+5)%7 = 0, and Sunday
                            // (1) gives 6.
                            int dow = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
                            int i;
                            // i = 0 is today, unless its time has passed. With no bit set the loop
                            // ends at 7, one week ahead.
                            for (i = cal.getTimeInMillis() < due ? 1 : 0; i < 7; i++) {
                                int bv = (dow + i) % 7;
                                if ((row.repeatValue & (1 << bv)) > 0) {
                                    break;
                                }
                            }
                            // Example: today is Wednesday (dow 2), its time has passed and only
                            // bit 2 is set; i runs 1..6 without a match and ends at 7, the same
                            // weekday next week.
                            d = i;
                            cal.add(Calendar.DAY_OF_WEEK, d);
                            break;
                        }
                        case 6: // 闹钟是指定日期
                            d = 0;
                            // repeatValue is month * 100 + day, the month counted from 0. A date
                            // already past this year moves to next year.
                            cal.set(Calendar.MONTH, row.repeatValue / 100);
                            cal.set(Calendar.DAY_OF_MONTH, row.repeatValue % 100);
                            if (cal.getTimeInMillis() < due) {
                                cal.add(Calendar.YEAR, 1);
                            }
                            break;
                        case 0: // 一次性提醒：remind_day 是今天则用今天的时间，已过的日子不给时间
                            // The branch above already took remind_day > d, so here d ends at 0
                            // when remind_day is today and is negative for a past day.
                            d = row.day - d;
                            break;
                        default:
                            // Unknown modes give no time unless remind_day lies ahead.
                            d = -1;
                    }
                }

                //计算下次提醒的时间
                if (d >= 0) {
                    t = cal.getTimeInMillis();
                }

                if (row.snooze > 0) {
                    // Snooze minutes go onto the computed time, matching due above: a reminder at
                    // 08:00 snoozed 10 minutes gets 08:10. A row with no time still ends far below
                    // now.
                    t += 1000 * 60 * row.snooze;
                }

                // 找出最早的未过期提醒
                if (t > now + 100 && earliest > t) {
                    // The 100 ms margin skips a time that is due this instant, and the strict >
                    // keeps the first row on a tie.
                    earliest = t;
                    id = row.id;
                }

                // 处理过期的一次性提醒
                if (t < now) {
                    // A one-shot row (repeat_mode 0 or below) whose time is past, or which had
                    // none, is switched off; passing false makes setReminderDisabled write
                    // disable=1.
                    if (row.repeatMode < 1) {
                        setReminderDisabled(db, row.id, false);
                    }
                }
            }
            c.close();
        }

        if (earliest == Long.MAX_VALUE) {
            earliest = -1;    //表示取消闹钟，没有可设置的闹钟
        }
        if (earliest > 0) {
            // Arming and cancelling use the same action and request code 0. FLAG_CANCEL_CURRENT
            // and AlarmManager.set with a matching PendingIntent replace any earlier alarm, so
            // only the latest one stays set.
            Intent intent = new Intent("com.sytenia.calendar.ALARM_TIME_UP");
            intent.putExtra("intent_id", id);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC_WAKEUP takes wall-clock milliseconds and wakes the device when the alarm fires.
            alarmManager.set(AlarmManager.RTC_WAKEUP, earliest, pendingIntent);
            Log.i("Alarms", "setAlarm(), time = " + formatTime(earliest));

            Cursor reminderCursor = queryReminder(db, id);
            String remindTxt = "";
            if (reminderCursor.moveToFirst()) {

                // The chosen row is read again only for its content; newlines become spaces so the
                // text fits one notification line.
                remindTxt = reminderCursor.getString(reminderCursor.getColumnIndex("content")).replace('\n', ' ');
            }
            reminderCursor.close();

            // Notification id 100001 is shared with the cancel in the else branch, and the two
            // must stay equal.
            Notification notification = new Notification();
            notification.icon = R.drawable.icon_galaxy;
            notification.tickerText = "下次提醒时间：" + formatTime(earliest);
            notification.when = System.currentTimeMillis();

            Intent notificationIntent = new Intent();
            notificationIntent.setClass(context, RemindEditActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtra("intent_data", true);
            notificationIntent.putExtra("intent_id", id);
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            String contentTitle = "下次提醒时间：" + formatTime(earliest);
            String contentText = "内容：" + remindTxt;
            notification.contentIntent = contentIntent;
            notification.extras.putString(Notification.EXTRA_TITLE, contentTitle);
            notification.extras.putString(Notification.EXTRA_TEXT, contentText);
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100001, notification);

            String txt = "";
            // Minutes left are rounded up by one, then split into days, hours and minutes, each
            // shown only when non-zero. Example: 1564.5 minutes ahead gives 1564 + 1 = 1565;
            // 1565/1440 = 1 day, 1565/60 % 24 = 2 hours and 1565 % 60 = 5 minutes, shown as
            // 1天2时5分.
            long minutes = (earliest - System.currentTimeMillis()) / 1000 / 60 + 1, remainder;
            remainder = minutes / 60 / 24;
            if (remainder > 0) {
                txt += remainder + "天";
            }
            remainder = minutes / 60 % 24;
            if (remainder > 0) {
                txt += remainder + "时";
            }
            remainder = minutes % 60;
            if (remainder > 0) {
                txt += remainder + "分";
            }
            if (txt.length() > 0) {
                Toast.makeText(context, "下次提醒离现在还有 " + txt, 2000).show();
            }
        } else {
            // This intent equals the arming one in action, and PendingIntent matching ignores
            // extras, so it finds and cancels the alarm that was set.
            Intent intent = new Intent("com.sytenia.calendar.ALARM_TIME_UP");
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pendingIntent);

            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(100001);
        }
        eventDatabase.close();
    }

    /**
     * Returns every column of the row whose _id equals id, or an empty cursor for an unknown id;
     * the caller must close it.
     */
    public static Cursor queryReminder(SQLiteDatabase db, int id) {
        String where = "_id=" + id;
        Cursor cursor = db.query("reminds", null, where, null, null, null, null);
        return cursor;
    }

    /**
     * Formats in the device's default time zone, with a new formatter made on each call.
     */
    static String formatTime(long timeStamp) {
        return new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss").format(new Date(timeStamp));
    }

    /**
     * Writes val as text into one column of one row. SQLite's integer affinity stores numeric text
     * such as "1" as a number, so the disable=0 query still matches.
     */
    public static void updateReminderField(SQLiteDatabase db, int id, String col, String val) {
        ContentValues values = new ContentValues();
        values.put(col, val);
        db.update("reminds", values, "_id=" + id, null);
    }

    /**
     * true writes disable=0 (active); false writes disable=1, which drops the row from
     * scheduleNextAlarm's query.
     */
    public static void setReminderDisabled(SQLiteDatabase db, int id, boolean enable) {
        updateReminderField(db, id, "disable", "" + (enable ? 0 : 1));
    }
}
