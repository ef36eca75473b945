/*
 * Checks LunarCalendar against known dates in simplified and traditional characters. It then
 * checks end to end that the status bar and lockscreen dates carry the lunar date and today's
 * custom items, and that setting broadcasts change those items. It also checks that a date change
 * and a time zone change bring the text up to date.
 */
package com.ixrato.colormod;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.android.keyguard.KeyguardStatusView;
import com.android.systemui.statusbar.policy.DateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class LunarDateTest {
    /**
     * Must match the action LunarSettings registers its setting receiver for.
     */
    private static final String SETTING_CHANGED = "com.example.xstatusbarlunardate.SETTING_CHANGED";
    private final Context context = RuntimeEnvironment.getApplication();

    private static String lunarDate(Locale locale, int year, int month, int day) {
        // Noon keeps the instant well away from midnight in the default zone the calendar is
        // created with.
        return new LunarCalendar(locale).getLunarDate(new GregorianCalendar(year, month - 1, day, 12, 0).getTimeInMillis());
    }

    @Test
    public void lunarCalendarNamesKnownDates() {
        assertEquals("正月初一", lunarDate(Locale.CHINA, 2023, 1, 22));
        assertEquals("十一月初四", lunarDate(Locale.CHINA, 2026, 12, 12));
        assertEquals("闰二月廿一", lunarDate(Locale.CHINA, 2023, 4, 11));
        // A Taiwan locale gives the traditional leap-month character.
        assertEquals("閏六月初八", lunarDate(Locale.TAIWAN, 2025, 8, 1));
        assertEquals("二月十五", lunarDate(new Locale("zh", "HK"), 2026, 4, 2));
    }

    private static String expected(String format, String items) {
        long now = System.currentTimeMillis();
        // The host's date text, then a space (singleLineMode defaults to 1), then a fresh
        // calendar's lunar date in the current default zone, then the item text.
        return DateFormat.format(format, now) + " " + new LunarCalendar(Locale.getDefault()).getLunarDate(now) + items;
    }

    private void send(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void datesShowLunarDateAndCustomItems() throws Throwable {
        // Two zones 26 hours apart: their dates always differ
        TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
        long now = System.currentTimeMillis();
        // Keyed to today's date in GMT-12, which is the default zone at this point.
        ModuleLoader.editPreferences().putString("custom_solar_item_3", DateFormat.format("MMdd", now) + " Holiday").commit();
        ModuleLoader.load("com.android.systemui");
        DateView dateView = new DateView(context);
        dateView.updateClock();
        // A second update must not append the suffix again, because update sees its own text and
        // keeps the host text.
        dateView.updateClock();
        assertEquals(expected("EEE, MMM d", " Holiday"), dateView.getText().toString());
        KeyguardStatusView keyguard = new KeyguardStatusView(context);
        keyguard.refresh();
        assertEquals(expected("EEEE, MMMM d", " Holiday"), ((TextView) keyguard.getChildAt(0)).getText().toString());

        LunarCalendar lunar = LunarDateState.lunarCalendar;
        // The empty string clears solar slot 3. Lunar slot 5 is keyed to the month and day the
        // shared calendar last computed, which is today.
        send(new Intent(SETTING_CHANGED).putExtra("custom_solar_item_3", "")
                .putExtra("custom_lunar_item_5", String.format(Locale.US, "%02d%02d Feast", lunar.month, lunar.day)));
        assertEquals(expected("EEE, MMM d", " Feast"), dateView.getText().toString());

        // An item for the next day shows once the date has changed, and the lunar date follows a new zone
        String nextDay = DateFormat.format("MMdd", now + 26 * 3600 * 1000L).toString();
        send(new Intent(SETTING_CHANGED).putExtra("custom_solar_item_0", nextDay + " Fair").putExtra("custom_lunar_item_5", ""));
        // "Fair" is not due yet in GMT-12, so no item follows the lunar date.
        assertEquals(expected("EEE, MMM d", ""), dateView.getText().toString());
        TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Kiritimati"));
        send(new Intent(Intent.ACTION_DATE_CHANGED));
        dateView.updateClock();
        // Only the ending is checked here. The calendar keeps the zone it was created in, so its
        // lunar date may still follow GMT-12 until the time zone broadcast.
        assertTrue(dateView.getText().toString().endsWith(" Fair"));
        send(new Intent(Intent.ACTION_TIMEZONE_CHANGED));
        dateView.updateClock();
        // After the zone broadcast, the full text matches a fresh calendar in Kiritimati.
        assertEquals(expected("EEE, MMM d", " Fair"), dateView.getText().toString());
    }
}
