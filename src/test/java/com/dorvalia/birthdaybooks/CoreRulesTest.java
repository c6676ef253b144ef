/*
 * Checks the day counts in TimeUtils against java.time and the lunar calendar library, for dates
 * built around today. Each test takes its expected value from the same day it builds the date
 * string from, so the checks do not depend on which day they run.
 */
package com.dorvalia.birthdaybooks;

import static org.junit.Assert.assertEquals;

import com.dorvalia.birthdaybooks.utils.TimeUtils;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;

import org.junit.Test;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;

/**
 * The day counts every list, card and reminder rests on: solar and lunar dates, before and after
 * today, with and without a year.
 */
public class CoreRulesTest {
    private final LocalDate today = LocalDate.now();

    @Test
    public void solarBirthdayCountsTodayAheadAndPassed() {
        // Offsets 0, 5 and -5 cover a birthday today, one still ahead and one already passed. Each
        // is tried with and without a year.
        for (int offset : new int[]{0, 5, -5}) {
            LocalDate day = today.plusDays(offset);
            for (String date : new String[]{"1990年" + day.getMonthValue() + "月" + day.getDayOfMonth() + "日",
                    day.getMonthValue() + "月" + day.getDayOfMonth() + "日"}) {
                // This year's count equals the plain day difference and can be negative. Next
                // year's count moves the same month and day one year on.
                assertEquals(date, ChronoUnit.DAYS.between(today, day.withYear(today.getYear())),
                        TimeUtils.allTypeToNextBirthdayDay(date, 1));
                assertEquals(date, ChronoUnit.DAYS.between(today, day.withYear(today.getYear() + 1)),
                        TimeUtils.allTypeNextYeayToNextBirthdayDay(date, 1));
            }
        }
        // Age for 1990 plus one, measured against the current year.
        assertEquals(today.getYear() - 1990 + 1, TimeUtils.calculateGge("1990", 1));
    }

    @Test
    public void lunarBirthdayCountsThroughTheLunarYear() {
        int lunarYear = lunar(today).getYear();
        // 40 days ahead may cross into the next lunar year. Such a day is checked through the
        // next-year count.
        for (int offset : new int[]{0, 5, -5, 40}) {
            Lunar day = lunar(today.plusDays(offset));
            // a leap month is not offered by the date picker; -5 may fall in last lunar year
            if (day.getMonth() < 0 || day.getYear() < lunarYear) {
                continue;
            }
            // Month names are followed by "月", as in the dates CalendarSelector produces, such as
            // "腊月初八".
            for (String date : new String[]{"1990年" + day.getMonthInChinese() + "月" + day.getDayInChinese(),
                    day.getMonthInChinese() + "月" + day.getDayInChinese()}) {
                // The count is chosen by whether the day's lunar year is the current one, so the
                // expected value is simply the offset.
                int count = day.getYear() == lunarYear ? TimeUtils.allTypeToNextBirthdayDay(date, 2)
                        : TimeUtils.allTypeNextYeayToNextBirthdayDay(date, 2);
                assertEquals(date, offset, count);
            }
        }
    }

    /**
     * Converts a solar date to its lunar date; both tests use it.
     */
    private static Lunar lunar(LocalDate day) {
        return Solar.fromYmd(day.getYear(), day.getMonthValue(), day.getDayOfMonth()).getLunar();
    }
}
