/*
 * Holds one reminds row as plain int fields, refilled in place by readFrom, so one instance can
 * walk a whole cursor.
 */
package app.calendar;

import android.database.Cursor;

/*
*   提醒表中读取的字段有：_id remind_day remind_hour remind_minute repeat_mode repeat_value snooze disable
*/
public class ReminderRow {
    public int id = -1;
    public int day = 0;
    public int hour = 0;
    public int minute = 0;
    public int repeatMode = 0;
    public int repeatValue = 0;
    public int snooze = 0;
    private static int repeatValueColumn;
    private static int idColumn = -1;
    private static int remindDayColumn;
    private static int remindHourColumn;
    private static int remindMinuteColumn;
    private static int repeatModeColumn;
    private static int snoozeColumn;
    private static int disableColumn;

    public void readFrom(Cursor c) {
        // Column indexes are looked up on the first call only and kept in static fields, with
        // idColumn < 0 marking the unread state. Every later cursor, from any instance, must
        // therefore have the same column order.
        if (idColumn < 0) {
            idColumn = c.getColumnIndex("_id");
            remindDayColumn = c.getColumnIndex("remind_day");
            remindHourColumn = c.getColumnIndex("remind_hour");
            remindMinuteColumn = c.getColumnIndex("remind_minute");
            repeatModeColumn = c.getColumnIndex("repeat_mode");
            repeatValueColumn = c.getColumnIndex("repeat_value");
            snoozeColumn = c.getColumnIndex("snooze");
            disableColumn = c.getColumnIndex("disable");
        }

        id = c.getInt(idColumn);
        day = c.getInt(remindDayColumn);
        hour = c.getInt(remindHourColumn);
        minute = c.getInt(remindMinuteColumn);
        this.repeatMode = c.getInt(repeatModeColumn);
        this.repeatValue = c.getInt(repeatValueColumn);
        snooze = c.getInt(snoozeColumn);
        c.getInt(disableColumn);

    }
}
