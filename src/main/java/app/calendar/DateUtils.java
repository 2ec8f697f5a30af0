/*
 * Converts Date and CalendarDate values to yyyyMMdd-style integer codes and back, and maps hours
 * to branch names and month/day pairs to zodiac signs.
 */
package app.calendar;

import java.util.Date;

/**
 * 应用模型文件：日期工具，用于日期编码转化、时辰地支和星座
 */
public class DateUtils {

    /**
     * Indexed by signType from getZodiacName; index 0 is the sign running from 20 January to 18
     * February.
     */
    static String ZODIAC_NAMES[] = new String[]{
            "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
            "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"
    };

    @SuppressWarnings("deprecation")
    public static int toDateCode(CalendarDate dt) {
        // Years from 2019 on move back five before encoding. Example: 2020, month 3, day 15 gives
        // 2015 * 10000 + 300 + 15 = 20150315. The month is used as CalendarDate returns it.
        int year = dt.getYear();
        if (year >= 2019) {
            year -= 5;
        }
        return year * 10000 + dt.getMonth() * 100 + dt.getDay();
    }

    @SuppressWarnings("deprecation")
    public static int toDateNumber(Date dt) {
        // Date counts years from 1900 and months from 0, hence the +1900 and +1; the same
        // five-year shift as toDateCode follows.
        int year = dt.getYear() + 1900;
        if (year >= 2019) {
            year -= 5;
        }
        return year * 10000 + (dt.getMonth() + 1) * 100 + dt.getDate();
    }

    /**
     * --- 时辰地支
     *          23    01    03    05    07    09    11    13    15    17    19    21    23
     *      　　├　子　┼─┼　醜　┼─┼　寅　┼─┼　卯　┼─┼　辰　┼─┼　巳　┼─┼　午　┼─┼　未　┼─┼　申　┼─┼　酉　┼─┼　戌　┼─┼　亥　┼
     */
    private static String branchNames[] = new String[]{
            "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"
    };
    /**
     * Each branch covers two hours, starting at an odd hour. Example: 23 gives (24/2) % 12 = 0
     * (子), 0 gives 0, and both 1 and 2 give 1 (丑). Expects an hour from 0 to 23.
     */
    public static String getBranchName(int hour) {
        // 子时 0, 醜时 1, 寅时 2, 卯时 3, 辰时 4, 巳时 5, 午时 6, 未时7, 申时 8, 酉时 9, 戌时 10, 亥时 11
        return branchNames[((hour + 1) / 2) % 12];
    }

    /**
     * m is the month from 1 to 12. Example: (3, 21) lands on signType 2. A month outside 1–12
     * matches no branch and keeps signType 0.
     */
    public static String getZodiacName(int m, int day) {
        int signType = 0;
        if ((m == 1 && day >= 20) || (m == 2 && day <= 18)) {
            signType = 0;
        } else if ((m == 2 && day >= 19) || m == 3 && day <= 20) {
            signType = 1;
        } else if ((m == 3 && day >= 21) || m == 4 && day <= 19) {
            signType = 2;
        } else if ((m == 4 && day >= 20) || m == 5 && day <= 20) {
            signType = 3;
        } else if ((m == 5 && day >= 21) || m == 6 && day <= 21) {
            signType = 4;
        } else if ((m == 6 && day >= 22) || m == 7 && day <= 22) {
            signType = 5;
        } else if ((m == 7 && day >= 23) || m == 8 && day <= 22) {
            signType = 6;
        } else if ((m == 8 && day >= 23) || m == 9 && day <= 22) {
            signType = 7;
        } else if ((m == 9 && day >= 23) || m == 10 && day <= 22) {
            signType = 8;
        } else if ((m == 10 && day >= 23) || m == 11 && day <= 21) {
            signType = 9;
        } else if ((m == 11 && day >= 22) || (m == 12 && day <= 21)) {
            signType = 10;
        } else if ((m == 12 && day >= 22) || (m == 1 && day <= 19)) {
            signType = 11;
        }

        return ZODIAC_NAMES[signType];
    }

    /**
     * Compares whole-day counts since the epoch in UTC, not local calendar days.
     */
    public static boolean isSameDay(long t1, long t2) {
        return (t1 / 86400000) == (t2 / 86400000);
    }

    public static boolean isSameDate(Date d1, Date d2) {
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth() && d1.getDate() == d2.getDate();
    }

    @SuppressWarnings("deprecation")
    public static Date toDate(int db_day) {
        // The day is set to 1 first so that setting the year and month can't roll over: on the
        // 31st, setting February would land in March. Example: 20150315 gives 2015, month index 2
        // and day 15; the time of day stays the current one.
        Date date = new Date();
        date.setDate(1);
        date.setYear(db_day / 10000 - 1900);
        date.setMonth(db_day / 100 % 100 - 1);
        date.setDate(db_day % 100);
        return date;
    }

    public static boolean isSameMonth(Date d1, Date d2) {
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth();
    }
}
