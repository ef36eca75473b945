package com.ixrato.colormod;

import android.icu.util.ChineseCalendar;
import android.icu.util.TimeZone;

import java.util.Locale;

/**
 * Lunar dates in Chinese numerals; Taiwan and Hong Kong locales get the traditional leap
 * character.
 */
public class LunarCalendar {
    private static final String[] NUMERALS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};
    // Keeps the time zone in force when it is created
    private final ChineseCalendar calendar =
            new ChineseCalendar(TimeZone.getTimeZone(java.util.TimeZone.getDefault().getID()));
    private final boolean traditional;
    /**
     * The month and day of the last getLunarDate call, read to match lunar items.
     */
    int month;
    int day;

    public LunarCalendar(Locale locale) {
        traditional = locale.getCountry().equals("TW") || locale.getCountry().equals("HK");
    }

    // The lunar month and day at the given time, such as 十一月初四, a leap month marked
    String getLunarDate(long millis) {
        calendar.setTimeInMillis(millis);
        // ChineseCalendar months count from 0, so the first month is 1 here.
        month = calendar.get(ChineseCalendar.MONTH) + 1;
        day = calendar.get(ChineseCalendar.DAY_OF_MONTH);
        String leap = calendar.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? (traditional ? "閏" : "闰") : "";
        // Month 1 is 正; 11 and 12 become 十一 and 十二.
        String monthName = month == 1 ? "正" : month <= 10 ? NUMERALS[month] : "十" + NUMERALS[month - 10];
        // Days 1 to 10 take 初, 11 to 19 take 十, and 21 to 29 take 廿; 20 and 30 are spelled out.
        String dayName = day <= 10 ? "初" + NUMERALS[day] : day < 20 ? "十" + NUMERALS[day - 10]
                : day == 20 ? "二十" : day < 30 ? "廿" + NUMERALS[day - 20] : "三十";
        return leap + monthName + "月" + dayName;
    }
}
