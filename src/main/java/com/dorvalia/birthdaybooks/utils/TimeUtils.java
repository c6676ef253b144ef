/*
 * Turns stored birthday strings into day counts, ages and today's date parts. Both public day
 * counts call birthdayOfYear, which parses month and day from the text after "年" and maps them to
 * a solar date in this year or the next; daysTo then measures from today. Lunar dates go through
 * the lunar calendar library: the lunar year containing today, the real length of the month, and
 * conversion back to solar.
 */
package com.dorvalia.birthdaybooks.utils;

import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.MonthDay;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.Locale;

/**
 * 生日日期的计算。日期字符串如 "1990年5月12日"、"5月12日"（公历，type 1）或 "1990年正月初一"、"腊月初八"（农历，type 2）；
 * 含 "年" 时前四位是年份
 */
public class TimeUtils {
    /**
     * The last character of a lunar month name maps to its number by position: 正 is 1, 冬 is 11, 腊
     * is 12.
     */
    private static final String LUNAR_MONTHS = "正二三四五六七八九十冬腊";
    /**
     * Day-name prefix chosen by the tens digit, d / 10.
     */
    private static final String[] LUNAR_DAY_PREFIX = {"初", "十", "廿", "三"};
    /**
     * Chinese numerals one to ten, looked up by position.
     */
    private static final String DIGITS = "一二三四五六七八九十";
    private static final String YMD = "yyyy年MM月dd日";

    /**
     * 距今年生日的天数：当天为0，已过为负数
     */
    public static int allTypeToNextBirthdayDay(String date, int type) {
        return daysTo(birthdayOfYear(date, type, 0));
    }

    /**
     * 距明年生日的天数
     */
    public static int allTypeNextYeayToNextBirthdayDay(String date, int type) {
        return daysTo(birthdayOfYear(date, type, 1));
    }

    private static int daysTo(LocalDate day) {
        // Positive for future days and negative for past ones, counted from the device's date.
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), day);
    }

    /**
     * 生日在今年（农历为今天所在的农历年）加 yearOffset 年的公历日期
     */
    private static LocalDate birthdayOfYear(String date, int type, int yearOffset) {
        // indexOf returns -1 when there is no "年", so adding 1 gives 0 and the whole string is
        // kept. Both "1990年5月12日" and "5月12日" yield month "5" and day "12".
        String monthDay = date.substring(date.indexOf("年") + 1);
        String month = monthDay.substring(0, monthDay.indexOf("月"));
        String day = monthDay.substring(monthDay.indexOf("月") + 1).replace("日", "");
        LocalDate today = LocalDate.now();
        if (type == 2) {
            // The year comes from the lunar year that contains today, not from the solar year. A
            // lunar date can therefore map to a solar day in a different solar year.
            int lunarYear = Solar.fromYmd(today.getYear(), today.getMonthValue(), today.getDayOfMonth()).getLunar().getYear() + yearOffset;
            // Only the last character counts: "腊" sits at index 11, which gives 12, and "十" gives
            // 10.
            int lunarMonth = LUNAR_MONTHS.indexOf(month.charAt(month.length() - 1)) + 1;
            //小月没有三十，按月末算
            int lunarDay = Math.min(lunarDayOf(day), LunarYear.fromYear(lunarYear).getMonth(lunarMonth).getDayCount());
            // Converts the lunar date, with its day clamped, back to a solar date.
            Solar solar = Lunar.fromYmd(lunarYear, lunarMonth, lunarDay).getSolar();
            return LocalDate.of(solar.getYear(), solar.getMonth(), solar.getDay());
        }
        //2月29日在平年按2月28日算
        return MonthDay.of(Integer.parseInt(month), Integer.parseInt(day)).atYear(today.getYear() + yearOffset);
    }

    /**
     * 农历日名（初一…三十）对应的日
     */
    private static int lunarDayOf(String name) {
        for (int d = 1; d <= 30; d++) {
            // Builds each name from d and compares it. 10 is "初十"; 20 and 30 are "二十" and "三十";
            // others take the tens prefix plus a digit, so 15 gives "十五" and 21 gives "廿一".
            String dayName = d % 10 == 0 ? (d == 10 ? "初十" : DIGITS.charAt(d / 10 - 1) + "十") : LUNAR_DAY_PREFIX[d / 10] + DIGITS.charAt(d % 10 - 1);
            if (dayName.equals(name)) {
                return d;
            }
        }
        // A name that matches nothing falls back to day 1.
        return 1;
    }

    /**
     * 今年减出生年份再加 add
     */
    public static int calculateGge(String year, int add) {
        // year must be digits only, or parseInt throws. For example, ten years after 1990 with add
        // 1 this gives 11.
        return getYear() - Integer.parseInt(year) + add;
    }

    public static String getYMDTime() {
        // Today in the same "yyyy年MM月dd日" pattern, zero-padded, so May 9 shows as "05月09日".
        return new SimpleDateFormat(YMD, Locale.CHINA).format(Calendar.getInstance().getTime());
    }

    /**
     * 今天是星期几，Calendar.SUNDAY(1) 到 Calendar.SATURDAY(7)
     */
    public static int getWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    public static String getWeekDayStr(int week) {
        // Indexes a string that starts at Sunday, so 1 gives "星期日" and 7 gives "星期六". Values
        // outside 1 to 7 throw.
        return "星期" + "日一二三四五六".charAt(week - 1);
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        // Calendar months start at 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * "2026年12月17日" 当天零点的毫秒数
     */
    public static long timeStrToLong(String time) {
        try {
            // Parsed in the default time zone. Text that does not fit the pattern is logged and
            // returns 0 instead of throwing.
            return new SimpleDateFormat(YMD, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
