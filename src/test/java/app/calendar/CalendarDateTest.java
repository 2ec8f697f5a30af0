/*
 * Checks CalendarDate against fixed days whose lunar date, ganzhi, festival and countdown are
 * known. Each case builds its day with date(), which takes a 1-based month. The results are read
 * from the getters, or from lunar(), which joins year name, zodiac, lunar month and lunar day into
 * one string such as "癸卯兔 二月三十". The chosen days sit on edges: a leap month's first days, the
 * lunar new year and its eve, the solar-term month change, and both ends of the table.
 */
package app.calendar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class CalendarDateTest {

    /** Local noon of the given day, as the app builds dates. */
    static CalendarDate date(int y, int m, int d) {
        // clear() wipes the current time so that only the fields set below count.
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are zero-based, hence m - 1. Noon keeps the instant well inside the day
        // in any offset.
        c.set(y, m - 1, d, 12, 0);
        return new CalendarDate(c.getTime());
    }

    static String lunar(CalendarDate d) {
        return d.getYearName() + d.getZodiac() + " " + d.getLunarMonth() + "月" + d.getLunarDay();
    }

    @Test
    public void lunarDateAcrossLeapMonthAndNewYear() {
        assertEquals("癸卯兔 二月三十", lunar(date(2023, 3, 21)));
        CalendarDate leapFirst = date(2023, 3, 22);
        assertEquals("癸卯兔 闰二月初一", lunar(leapFirst));
        // Only the first day of the leap month gives day type 1; the next day in the same month
        // gives 0.
        assertEquals(1, leapFirst.getDayType());
        assertEquals("癸卯兔 闰二月初二", lunar(date(2023, 3, 23)));
        assertEquals(0, date(2023, 3, 23).getDayType());

        CalendarDate eve = date(2026, 2, 16);
        assertEquals("乙巳蛇 腊月廿九", lunar(eve));
        assertEquals("除夕", eve.getFestival());
        CalendarDate newYear = date(2026, 2, 17);
        assertEquals("丙午马 正月初一", lunar(newYear));
        assertEquals("春节", newYear.getFestival());

        // both ends of the table: the picker's first and last day
        assertEquals("己亥猪 腊月初一", lunar(date(1900, 1, 1)));
        assertEquals("庚申猴 腊月初一", lunar(date(2100, 12, 31)));
    }

    @Test
    public void longAndShortLunarMonths() {
        assertTrue(date(2026, 3, 18).isLongMonth());   // 正月三十
        assertEquals("三十", date(2026, 3, 18).getLunarDayName());
        // 2026-02-16 is 腊月廿九 and also 除夕, so that 腊月 has only 29 days.
        assertFalse(date(2026, 2, 16).isLongMonth());  // 乙巳腊月 ends on 廿九
        // getLunarDay gives the plain name 二十 on 正月二十.
        assertEquals("二十", date(2026, 3, 8).getLunarDay());
    }

    @Test
    public void ganzhiOfDayAndMonth() {
        // 2000-01-07 is the 甲子 day, a zero point of the sixty-day cycle.
        assertEquals("甲子", date(2000, 1, 7).getSolarDay());
        assertEquals("壬戌", date(2026, 2, 17).getSolarDay());
        // the month turns at 立春 (2026-02-04), not on the 1st nor at the lunar new year
        assertEquals("己丑", date(2026, 2, 3).getSolarMonth());
        assertEquals("庚寅", date(2026, 2, 4).getSolarMonth());
        assertEquals("庚寅", date(2026, 2, 17).getSolarMonth());
        // The month ganzhi on the table's first day, 1900-01-01.
        assertEquals("丙子", date(1900, 1, 1).getSolarMonth());
    }

    @Test
    public void festivalsAndSolarTerms() {
        assertEquals("清明", date(2026, 4, 5).getFestival());
        assertEquals("立春", date(2026, 2, 4).getFestival());
        assertEquals("中秋", date(2025, 10, 6).getFestival());
        assertEquals("国庆节", date(2026, 10, 1).getFestival());
        // the grid compares with != "", so an ordinary day must give the literal
        assertSame("", date(2026, 4, 4).getFestival());
        // a leap month repeats no festival: 闰五月初五 (2028-06-27) is not 端午
        assertSame("", date(2028, 6, 27).getFestival());
    }

    @Test
    public void countdownToNextFestival() {
        // getCountdownInfo returns {days left, festival name, flag}. From 2026-12-30 to 2027-01-01
        // is 2 days.
        assertArrayEquals(new Object[] { 2, "元旦", true }, CalendarDate.getCountdownInfo(date(2026, 12, 30)));
        // On the festival itself the count is 0, not a year ahead.
        assertArrayEquals(new Object[] { 0, "春节", true }, CalendarDate.getCountdownInfo(date(2026, 2, 17)));
        assertArrayEquals(new Object[] { 1, "清明", true }, CalendarDate.getCountdownInfo(date(2026, 4, 4)));
        // Here 除夕 is one day off, and its flag is false where the other cases give true.
        assertArrayEquals(new Object[] { 1, "除夕", false }, CalendarDate.getCountdownInfo(date(2026, 2, 15)));
    }
}
