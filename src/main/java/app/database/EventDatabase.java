/*
 * Opens the bundled calendar database file ga, replaces the copy when its stored version is not 6,
 * and makes sure the reminds table exists in it. A day lookup turns a CalendarDate into an integer
 * code, reads a string of one-character codes from DayInfo, and translates each character through
 * a map table into names. An instance owns its connection until close, while the static helpers
 * take any open SQLiteDatabase.
 */
package app.database;

import app.calendar.CalendarDate;
import app.calendar.DateUtils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sytenia.calendar.R;

/**
 * 数据库管理类：打开万年历数据库 ga，并保证提醒表 reminds 存在
 */
public class EventDatabase {
    SQLiteDatabase database;
    /**
     * Static initializers run in text order. The counter starts at 1 and the static block raises
     * it to 2. Each flag then takes the next bit: FLAG_WHOLE_DAY = 4, FLAG_LUNAR = 8, FLAG_RING =
     * 16, FLAG_VIBRATE = 32, FLAG_IMPORTANT = 64. Moving the block or any declaration shifts every
     * value.
     */
    private static int flagCounter = 1;
    static {
        flagCounter++;
    }
    public static final int FLAG_WHOLE_DAY = 1 << flagCounter++;
    public static final int FLAG_LUNAR = 1 << flagCounter++;
    public static final int FLAG_RING = 1 << flagCounter++;
    public static final int FLAG_VIBRATE = 1 << flagCounter++;
    public static final int FLAG_IMPORTANT = 1 << flagCounter++;

    public EventDatabase(Context context) {
        DatabaseOpener opener = new DatabaseOpener(context);
        if (database != null) {
            database.close();
        }
        database = opener.extractAndOpen("ga", R.raw.ga);

        // 版本不符时删除旧库，重新从资源拷贝
        if (database.getVersion() != 6) {
            opener.deleteDatabase("ga");
            database = opener.extractAndOpen("ga", R.raw.ga);
            database.setVersion(6);
        }

        // Runs on each construction, and does nothing once the table exists.
        database.execSQL("create table if not exists reminds(" +
                "_id integer primary key autoincrement," +
                " event_day integer, event_start integer, event_end integer," +
                " remind_day integer, remind_hour integer, remind_minute integer," +
                " flag integer, repeat_mode integer, repeat_value integer, " +
                "disable integer, snooze integer, ring_uri text, content text);");
    }

    /**
     * 获取某一天的宜忌事件名称
     *
     * @param db
     * @param column DayInfo 表中的列名，宜（Yi）或忌（Ji）
     * @param date yyyyMMdd的整数，如19520228，共8位
     * @return 返回若干个事件
     */
    public static String getDayEventNames(SQLiteDatabase db, String column, long date) {
        // Codes from 20190101 on move back ten years at a time until they fall below it. Example:
        // 20250315 becomes 20150315, and 20190101 becomes 20090101.
        while (date >= 20190101) {
            date -= 100000;
        }

        String event = queryColumnById(db, "DayInfo", column, date);
        return joinColumnByCodes(db, "EventsMap", "AsciiCode", "EventNameSimple", event, "，");
    }

    public static String queryColumnById(SQLiteDatabase db, String table, String column, long id) {
        String r = "";
        // Only the first row is read; no matching ID gives "".
        Cursor c = db.rawQuery("select * from " + table + " where ID=" + id, null);
        if (c != null) {
            if (c.getCount() > 0) {
                c.moveToFirst();
                r = c.getString(c.getColumnIndex(column));
            }
            c.close();
        }
        return r;
    }

    /**
     * 把代码串翻译成文字：逐个字符按编码查表，用分隔符拼接对应列的文字
     */
    public static String joinColumnByCodes(SQLiteDatabase db, String table, String codeColumn, String nameColumn, String codes, String split) {
        int c = -1;
        StringBuilder buffer = new StringBuilder(128);
        int length = codes.length();
        for (int i = 0; i < length; i++) {
            // Each character's numeric value is the lookup key, one query per character, and
            // characters with no row add nothing. Example: codes "AB" query 65 and 66, and names x
            // and y give x，y， before the trim.
            Cursor cs = db.rawQuery("select * from " + table + " where " + codeColumn + "=" + (int) codes.charAt(i), null);
            if (cs != null) {
                if (cs.getCount() > 0) {
                    cs.moveToFirst();
                    c = cs.getColumnIndex(nameColumn);
                    buffer.append(cs.getString(c));
                    buffer.append(split);
                }
                cs.close();
            }
        }
        // 去掉末尾多余的分隔符
        if (buffer.length() > split.length()) {
            // The trim runs only when more than a single separator was built, so empty codes give
            // "".
            buffer.setLength(buffer.length() - split.length());
        }
        return buffer.toString();
    }

    public String getCsInfo(CalendarDate date) {
        long dateCode = DateUtils.toDateCode(date);
        // Uses toDateCode directly, without the ten-year wrap in getDayEventNames, and joins the
        // names with a blank line.
        String cs = queryColumnById(database, "DayInfo", "CS", dateCode);
        return joinColumnByCodes(database, "CSMap", "AsciiCode", "CSNameSimple", cs, "\n\n");
    }

    /**
     * 关闭数据库连接
     */
    public void close() {
        // Nulls the field, so a second close does nothing and getDatabase then returns null.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getJiInfo(CalendarDate date) {
        long dateCode = DateUtils.toDateCode(date);
        return getDayEventNames(database, "Ji", dateCode);
    }

    public String getYiInfo(CalendarDate date) {
        long dateCode = DateUtils.toDateCode(date);
        return getDayEventNames(database, "Yi", dateCode);
    }
}
