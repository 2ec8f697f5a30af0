/*
 * Works out, for one Gregorian day, the lunar date, the sixty-cycle names of year, month and day,
 * the zodiac animal, the solar term and the festival. setDate computes every field once and the
 * getters only read them. It turns the date into a day count from 1970 (epochDay). It then
 * subtracts whole lunar years and months, read from LUNAR_INFO, starting at LUNAR_EPOCH. Solar
 * terms come from TERM_DAYS plus TERM_BASE, and festivals are matched by an MMdd key.
 * getCountdownInfo runs setDate again and again on a scratch instance to walk forward one day at a
 * time.
 */
package app.calendar;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 公历日期加农历：农历年、月、日（1899–2100 年），干支、生肖、二十四节气和节日。
 * 公历字段按默认时区取，节气日期为北京时间。
 */
public class CalendarDate {

    /**
     * One entry per lunar year from 1899 (its last months are January 1900, which the date picker
     * reaches): the low 4 bits are the leap month (0 for none), bits
     * 15..4 mark months 1..12 that have 30 days, bit 16 marks a 30-day leap month.
     */
    static final int[] LUNAR_INFO = {
            0x0ab50, // 1899
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
            0x0d520 // 2100
    };

    /** 1899-02-10 (1899 年正月初一，己酉日) in days from 1970-01-01. */
    static final int LUNAR_EPOCH = -25892;
    /**
     * Position in the sixty-day cycle of the LUNAR_EPOCH day; getSolarDay adds the days elapsed
     * since then, so the next day gets 46 and every sixty days the same name comes round.
     */
    static final int EPOCH_DAY_GANZHI = 45;

    /**
     * The 24 solar terms of each year 1900–2100, 小寒 first, 2 bits each from the high end: the
     * day of month minus TERM_BASE.
     */
    static final String[] TERM_DAYS = {
            "95a59a599aa5", "a5a6aa9aaaa9", "a9aaaeaaaaaa", "aafaeeaeeaaa", "eaa59a599aa5", "a5a6aa9aaaa9", // 1900
            "a9aaaaaaaaaa", "aafaeeaeeaaa", "eaa59a599aa5", "a5a6aa9aaaa9", "a9aaaaaaaaaa", "aafaeeaeeaaa", // 1906
            "eaa59a599a95", "95a6aa9a9aa9", "a5a6aaaaaaaa", "aabaaeaaeaaa", "aaa59a599695", "95a69a9a9aa9", // 1912
            "a5a6aaaaaaa9", "aabaaeaaeaaa", "aaa59a599695", "95a59a9a9aa5", "a5a6aaaaaaa9", "a9aaaeaaeaaa", // 1918
            "aaa59a599695", "95a59a9a9aa5", "a5a6aa9aaaa9", "a9aaaeaaeaaa", "aaa59a599555", "95a59a599aa5", // 1924
            "a5a6aa9aaaa9", "a9aaaeaaaaaa", "aaa599599555", "95a59a599aa5", "a5a6aa9aaaa9", "a9aaaaaaaaaa", // 1930
            "aaa599599555", "95a59a599aa5", "a5a6aa9aaaa9", "a9aaaaaaaaaa", "aaa599599555", "95a59a599aa5", // 1936
            "a5a6aa9aaaa9", "a9aaaaaaaaaa", "aaa559599555", "95a59a599695", "95a6aa9a9aa9", "a5a6aaaaaaaa", // 1942
            "aa6559559555", "55a59a599695", "95a59a9a9aa9", "a5a6aaaaaaaa", "aa6559559555", "55a59a599695", // 1948
            "95a59a9a9aa5", "a5a6aa9aaaa9", "aa5559559555", "55a59a599695", "95a59a599aa5", "a5a6aa9aaaa9", // 1954
            "a95559555555", "55a599599555", "95a59a599aa5", "a5a6aa9aaaa9", "a95559555555", "55a599599555", // 1960
            "95a59a599aa5", "a5a6aa9aaaa9", "a95555555555", "55a599599555", "95a59a599aa5", "a5a6aa9aaaa9", // 1966
            "a95555555555", "55a559599555", "95a59a599aa5", "a5a6aa9a9aa9", "a95155555555", "55a559559555", // 1972
            "95a59a5996a5", "95a69a9a9aa9", "a95155555555", "55a559559555", "95a59a599695", "95a59a9a9aa9", // 1978
            "a55155455555", "556559559555", "55a59a599695", "95a59a5a9aa5", "a55155455554", "555559555555", // 1984
            "55a599599695", "95a59a599aa5", "a55155455554", "545559555555", "55a599599555", "95a59a599aa5", // 1990
            "a55155455554", "545555555555", "55a599599555", "95a59a599aa5", "a55155455554", "545555555555", // 1996
            "55a599599555", "95a59a599aa5", "a55155455554", "545555555555", "55a559559555", "95a59a599aa5", // 2002
            "a55155454554", "545155555555", "55a559559555", "95a59a5996a5", "a55145454554", "545155455555", // 2008
            "55a559559555", "95a59a599695", "955045454554", "505155455555", "556559559555", "55a599599695", // 2014
            "955045044554", "505155455554", "555559555555", "55a599599695", "955045044550", "505155455554", // 2020
            "545555555555", "55a599599555", "955045044550", "505155455554", "545555555555", "55a599599555", // 2026
            "955045044550", "505155455554", "545555555555", "55a559559555", "955045044550", "505155455554", // 2032
            "545555555555", "55a559559555", "955045044550", "505145454554", "545155555555", "55a559559555", // 2038
            "955045044150", "505045454554", "545155455555", "55a559559555", "955044044140", "405045044554", // 2044
            "505155455555", "555559555555", "555044044140", "405045044554", "505155455555", "555555555555", // 2050
            "555044044140", "405045044550", "505155455554", "555555555555", "555044044000", "405045044550", // 2056
            "505155455554", "545555555555", "555044044000", "405045044550", "505155455554", "545555555555", // 2062
            "555004004000", "405045044550", "505145454554", "545555555555", "555004004000", "405045044150", // 2068
            "505145454554", "545155455555", "555004004000", "405045044150", "505045054554", "545155455555", // 2074
            "555004004000", "405044044140", "505045044554", "505155455555", "550004000000", "005044044140", // 2080
            "405045044554", "505155455555", "550000000000", "005044044140", "405045044550", "505155455554", // 2086
            "550000000000", "005044044000", "405045044550", "505155455554", "540000000000", "005044004000", // 2092
            "405045044550", "505155455554", "545555555555" // 2098
    };
    /**
     * Earliest day of month for each term, indexed as TERM_NAMES; termDay adds the 2-bit value 0
     * to 3, so term i always falls between TERM_BASE[i] and TERM_BASE[i] + 3.
     */
    static final int[] TERM_BASE = {
            4, 19, 3, 18, 4, 19, 4, 19, 4, 20, 4, 20, 6, 22, 6, 22, 6, 22, 7, 22, 6, 21, 6, 21 };
    /**
     * Index i belongs to Gregorian month i / 2 + 1 (小寒 and 大寒 to January, 立春 and 雨水 to February),
     * which is why setDate checks only indices 2m - 2 and 2m - 1.
     */
    static final String[] TERM_NAMES = {
            "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨", "立夏", "小满", "芒种", "夏至",
            "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降", "立冬", "小雪", "大雪", "冬至" };

    /** MMdd + name; 除夕 is the last day of the 12th lunar month, whatever its length. */
    static final String[] SOLAR_FESTIVALS = {
            "0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0501劳动节", "0504青年节",
            "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1225圣诞节" };
    /**
     * Same MMdd + name format as SOLAR_FESTIVALS, but keyed by lunar month and day; setDate
     * matches it only outside leap months.
     */
    static final String[] LUNAR_FESTIVALS = {
            "0101春节", "0115元宵", "0505端午", "0707七夕", "0815中秋", "0909重阳", "1208腊八" };
    /**
     * Names that getCountdownInfo flags as public holidays; 清明 is matched as a solar term, the
     * others as festival names.
     */
    static final List<String> HOLIDAYS = Arrays.asList("元旦", "春节", "清明", "劳动节", "端午", "中秋", "国庆节");

    /**
     * ganzhi picks STEMS by n % 10 and BRANCHES by n % 12, so index 0 is 甲子 and index 59 is 癸亥.
     */
    static final String STEMS = "甲乙丙丁戊己庚辛壬癸";
    static final String BRANCHES = "子丑寅卯辰巳午未申酉戌亥";
    /**
     * Aligned with BRANCHES, so the animal follows the year's branch.
     */
    static final String ANIMALS = "鼠牛虎兔龙蛇马羊猴鸡狗猪";
    /**
     * Indexed by lunarMonth - 1: month 11 is 冬, month 12 is 腊.
     */
    static final String MONTH_NAMES = "正二三四五六七八九十冬腊";
    /**
     * Unit digits for getLunarDay; index 9 (十) also serves for 初十.
     */
    static final String DAY_NAMES = "一二三四五六七八九十";

    /**
     * All day arithmetic runs in UTC, so each day is exactly 86,400,000 ms with no daylight-saving
     * shift.
     */
    static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    /**
     * The instant given to setTimeMillis; setDate leaves it alone, so on getCountdownInfo's
     * scratch copy it no longer matches the date fields.
     */
    long timeMillis;
    /**
     * Gregorian fields of the day: month is 1 to 12, weekday follows Calendar.DAY_OF_WEEK, and
     * epochDay counts days from 1970-01-01 (negative before it).
     */
    int year, month, day, weekday, epochDay;
    /**
     * lunarMonth is 1 to 12, with leap marking the repeated leap month; lunarDay is 1 to 30;
     * lunarMonthDays (29 or 30) is the length of the lunar month that holds the day.
     */
    int lunarYear, lunarMonth, lunarDay, lunarMonthDays;
    boolean leap;
    /**
     * Both are "" when nothing applies and never null after setDate.
     */
    String festival, term;

    public CalendarDate(Date date) {
        this(date.getTime());
    }

    public CalendarDate(long millis) {
        setTimeMillis(millis);
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    /** Takes the local calendar day of millis and works out every field from it. */
    public void setTimeMillis(long millis) {
        timeMillis = millis;
        // Uses the default time zone, so the same instant can give a different day on a device set
        // to another zone.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        // Calendar.MONTH is 0-based, hence the + 1 to get 1 to 12.
        setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The date must lie between LUNAR_EPOCH and the end of lunar year 2100, the last LUNAR_INFO
     * entry, for the lunar search to stay within the table.
     */
    void setDate(int y, int m, int d) {
        year = y;
        month = m;
        day = d;
        Calendar c = Calendar.getInstance(UTC);
        // clear() zeroes the time fields, so the instant is exactly UTC midnight and the division
        // below is exact, even for days before 1970.
        c.clear();
        c.set(y, m - 1, d);
        epochDay = (int) (c.getTimeInMillis() / 86400000L);
        // Taken from the UTC calendar of the date itself, so the local zone cannot move it to a
        // neighbouring day.
        weekday = c.get(Calendar.DAY_OF_WEEK);

        // 农历：先减整年，再逐月减，闰月排在同号月之后
        int offset = epochDay - LUNAR_EPOCH;
        lunarYear = 1899;
        // After this loop offset is the 0-based day within lunarYear.
        while (offset >= yearDays(LUNAR_INFO[lunarYear - 1899])) {
            offset -= yearDays(LUNAR_INFO[lunarYear - 1899]);
            lunarYear++;
        }
        int info = LUNAR_INFO[lunarYear - 1899];
        lunarMonth = 1;
        leap = false;
        while (true) {
            // Month 1 reads bit 15 (0x8000) and month 12 reads bit 4 (0x10); a leap month reads
            // bit 16 whatever its number.
            int bit = leap ? 0x10000 : 0x10000 >> lunarMonth;
            lunarMonthDays = (info & bit) != 0 ? 30 : 29;
            if (offset < lunarMonthDays) {
                break;
            }
            offset -= lunarMonthDays;
            // The leap month comes right after the month with the same number: with info & 0xf
            // equal to 4 the order is 4, 闰4, 5. A value of 0 never matches, because lunarMonth
            // starts at 1.
            if (!leap && lunarMonth == (info & 0xf)) {
                leap = true;
            } else {
                leap = false;
                lunarMonth++;
            }
        }
        // offset is now below the month's length, so lunarDay runs from 1 to lunarMonthDays.
        lunarDay = offset + 1;

        festival = "";
        // Leap months get no lunar festival, so a 闰八月十五 is not 中秋.
        if (!leap) {
            // 除夕 is tested against the month's own length, so it lands on 廿九 in a 29-day 腊月 and on
            // 三十 in a 30-day one.
            festival = lunarMonth == 12 && lunarDay == lunarMonthDays ? "除夕"
                    : find(LUNAR_FESTIVALS, lunarMonth, lunarDay);
        }
        // A lunar festival wins over a solar one on the same day; the solar list is only searched
        // when nothing lunar matched.
        if (festival.length() == 0) {
            festival = find(SOLAR_FESTIVALS, m, d);
        }
        term = "";
        // Only the two terms of month m are tried: for m = 3 these are indices 4 (惊蛰) and 5 (春分).
        for (int i = 2 * m - 2; i < 2 * m; i++) {
            if (d == termDay(y, i)) {
                term = TERM_NAMES[i];
            }
        }
    }

    /**
     * Lunar year length from its LUNAR_INFO entry: 12 × 29 = 348 days, plus one for each 30-day
     * bit among bits 15..4, plus 29 or 30 for a leap month. Seven long months and a short leap
     * month give 348 + 7 + 29 = 384.
     */
    static int yearDays(int info) {
        int n = 348;
        for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
            if ((info & bit) != 0) {
                n++;
            }
        }
        if ((info & 0xf) != 0) {
            n += (info & 0x10000) != 0 ? 30 : 29;
        }
        return n;
    }

    /** Day of month of term i (0 = 小寒) in year y; years outside 1900–2100 use the nearest one. */
    static int termDay(int y, int i) {
        // Each string has 12 hex digits, which is 48 bits and fits in a long. Term i sits in bits
        // 47 - 2i and 46 - 2i, so 小寒 is shifted by 46 and 冬至 (i = 23) by 0.
        long bits = Long.parseLong(TERM_DAYS[Math.max(1900, Math.min(2100, y)) - 1900], 16);
        return TERM_BASE[i] + ((int) (bits >> (46 - 2 * i)) & 3);
    }

    /**
     * Returns the name after the first entry that starts with the zero-padded MMdd key, or "" when
     * none does: m = 5, d = 4 builds "0504" and gives 青年节.
     */
    static String find(String[] list, int m, int d) {
        String key = String.format("%02d%02d", m, d);
        for (String s : list) {
            if (s.startsWith(key)) {
                return s.substring(4);
            }
        }
        return "";
    }

    /** n counted in the sixty-cycle from 甲子 = 0. */
    static String ganzhi(int n) {
        // The double modulo brings negative n into 0..59: n = -1 becomes 59, which is 癸亥.
        n = (n % 60 + 60) % 60;
        // Starting with "" makes the two chars concatenate as text instead of adding up as
        // numbers.
        return "" + STEMS.charAt(n % 10) + BRANCHES.charAt(n % 12);
    }

    public int getYear() {
        return year;
    }

    /** 1–12. */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    public int getDayOfMonth() {
        return day;
    }

    /** 1 = Sunday, as Calendar.DAY_OF_WEEK. */
    public int getWeekday() {
        return weekday;
    }

    /** "正"…"冬", "腊", leap months "闰二"; callers append "月". */
    public String getLunarMonth() {
        // Leap months carry the 闰 prefix; lunarMonth 12 gives 腊, and a leap 2nd month gives 闰二.
        return (leap ? "闰" : "") + MONTH_NAMES.charAt(lunarMonth - 1);
    }

    /** "初一"…"三十". */
    public String getLunarDay() {
        // 20 and 30 are spelled out. The general rule would give 十十 and 廿十. Other days take a tens
        // prefix plus a unit: 10 gives 初十, 11 gives 十一, 21 gives 廿一.
        if (lunarDay == 20 || lunarDay == 30) {
            return lunarDay == 20 ? "二十" : "三十";
        }
        return "" + "初十廿".charAt((lunarDay - 1) / 10) + DAY_NAMES.charAt((lunarDay - 1) % 10);
    }

    public String getLunarDayName() {
        return getLunarDay();
    }

    /** 1 on the first day of a lunar month, else 0. */
    public int getDayType() {
        return lunarDay == 1 ? 1 : 0;
    }

    /** The current lunar month has 30 days (大). */
    public boolean isLongMonth() {
        return lunarMonthDays == 30;
    }

    /** The festival of the day, else its solar term, else "" (the literal: the grid compares it). */
    public String getFestival() {
        return festival.length() > 0 ? festival : term;
    }

    /** 干支 of the lunar year, which changes on 正月初一. */
    public String getYearName() {
        // lunarYear - 4 lines the year up with the cycle: 1984 gives 1980 % 60 = 0, which is 甲子.
        return ganzhi(lunarYear - 4);
    }

    public String getYearLabel() {
        return getZodiac();
    }

    /** 生肖 of the lunar year. */
    public String getZodiac() {
        // (1984 - 4) % 12 = 0 gives 鼠; lunarYear is at least 1899, so the remainder is never
        // negative.
        return "" + ANIMALS.charAt((lunarYear - 4) % 12);
    }

    /** 干支 of the month, which changes on each 节 (小寒, 立春, 惊蛰…); 1900's 小寒 month was 丁丑. */
    public String getSolarMonth() {
        // The index is 13 for January 1900 and goes up by one for each Gregorian month. Before the
        // month's 节 (term 2m - 2), the day still counts in the previous month. 1900-01-03 always
        // comes before 小寒, because TERM_BASE[0] is 4, so it gives 12, which is 丙子.
        int n = 13 + (year - 1900) * 12 + month - 1;
        return ganzhi(day < termDay(year, 2 * month - 2) ? n - 1 : n);
    }

    /** 干支 of the day. */
    public String getSolarDay() {
        // The index grows by one per day from EPOCH_DAY_GANZHI at LUNAR_EPOCH; ganzhi wraps it
        // into the cycle.
        return ganzhi(EPOCH_DAY_GANZHI + epochDay - LUNAR_EPOCH);
    }

    /**
     * The next festival or 清明 from this day on: {Integer days left (0 = today), String name,
     * Boolean public holiday}.
     */
    public static Object[] getCountdownInfo(CalendarDate date) {
        // Steps in UTC so that adding a day never skips or repeats a date around a daylight-saving
        // change.
        Calendar c = Calendar.getInstance(UTC);
        c.clear();
        c.set(date.year, date.month - 1, date.day);
        // Scratch instance that setDate rewrites at each step, so the date passed in never
        // changes.
        CalendarDate d = new CalendarDate(date.timeMillis);
        // Stops on the first day that has a festival or 清明; 元旦 recurs every January 1st, so the
        // walk never passes a year.
        for (int n = 0; ; n++) {
            d.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
            // All other solar terms are ignored, and on a day that has both, the festival name is
            // used.
            String name = d.festival.length() > 0 ? d.festival : d.term.equals("清明") ? d.term : "";
            if (name.length() > 0) {
                return new Object[] { n, name, HOLIDAYS.contains(name) };
            }
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
    }
}
