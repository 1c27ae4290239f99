/*
 * Reads current date fields from Calendar, formats millisecond timestamps and durations, and
 * builds a 6-by-7 month grid for a sign-in calendar. The calendar and formatting use the device's
 * default time zone, with Locale.CHINA for formatting. No state is kept between calls.
 */
package com.dralatec.happylearn.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期、倒计时文本与签到日历
 */
public class DateUtils {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 当前月份，1 起
     */
    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDayOfMonth() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 毫秒时间戳（数字或数字串）按 pattern 格式化；pattern 为空时用 yyyy-MM-dd HH:mm，无法解析时为空串
     */
    public static String simpleDate(Object time, String pattern) {
        long millis;
        if (time instanceof Number) {
            millis = ((Number) time).longValue();
        } else {
            try {
                // Parsing as a double first accepts text such as "1.6E12" or "1600000000000.0",
                // and the cast drops any fraction; null becomes "null", which fails and gives "".
                millis = (long) Double.parseDouble(String.valueOf(time).trim());
            } catch (NumberFormatException e) {
                return "";
            }
        }
        String format = StringUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern;
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(millis));
    }

    /**
     * 毫秒转为整秒数，只含数字，如 29600 → "30"
     */
    public static String getMSTime(long millis) {
        // Rounds to the nearest whole second: 29600 / 1000.0 = 29.6 → 30, while 29400 → 29.
        return String.valueOf(Math.round(millis / 1000.0));
    }

    /**
     * 毫秒转为 时:分:秒，如 61000 → "00:01:01"
     */
    public static String getDHMSTime(long millis) {
        long seconds = Math.round(millis / 1000.0);
        // Hours are not wrapped at 24: 90000000 ms = 90000 s → "25:00:00".
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * 某月（1 起）的 6 行 7 列日历，周日在前：首行前部是上月末几天，末尾接下月 1 日起
     */
    public static int[][] getDayOfMonthFormat(int year, int month) {
        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(year, month - 1, 1);
        // offset is the number of previous-month cells before the 1st: a Sunday gives 0, a
        // Saturday 6.
        int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int days = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Stepping back one month gives the previous month's length for the leading cells; for
        // January this rolls to December of the year before.
        first.add(Calendar.MONTH, -1);
        int lastMonthDays = first.getActualMaximum(Calendar.DAY_OF_MONTH);
        int[][] grid = new int[6][7];
        for (int k = 0; k < 42; k++) {
            int day;
            if (k < offset) {
                // Example: offset 3 and a 30-day previous month give 28, 29, 30 in cells 0–2.
                day = lastMonthDays - offset + 1 + k;
            } else if (k < offset + days) {
                day = k - offset + 1;
            } else {
                // Trailing cells restart at 1; 42 cells always hold a month, since offset ≤ 6 and
                // days ≤ 31 make at most 37.
                day = k - offset - days + 1;
            }
            grid[k / 7][k % 7] = day;
        }
        return grid;
    }

    /**
     * 本月日历首行中上月的天数（即本月 1 日前的格数）
     */
    public static int lastDaysInThisWeek() {
        Calendar first = Calendar.getInstance();
        // Keeps today's time of day, unlike getDayOfMonthFormat, which does not change the
        // weekday.
        first.set(Calendar.DAY_OF_MONTH, 1);
        return first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    }
}
