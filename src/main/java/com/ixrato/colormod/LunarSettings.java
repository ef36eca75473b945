/*
 * Holds the lunar-date settings read inside SystemUI and adds the lunar text to the date view's
 * text. init reads the locale, layout modes and custom items from the module's preferences, then
 * registers receivers for date, time zone and setting changes. update merges the host's current
 * text with LunarDateState's suffix and writes it back only when it differs. makeText builds the
 * lunar date plus any lunar or solar items keyed to today.
 */
package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import de.robv.android.xposed.XSharedPreferences;

import java.text.SimpleDateFormat;
import java.util.Locale;

// The lunar date's settings, read in SystemUI, and the lunar text added to the status bar date
final class LunarSettings {
    private static final int ITEMS = 20;
    static Context context;
    /**
     * Must be set before init, which copies it, and before any update.
     */
    static TextView textView;
    static Locale locale;
    static int singleLineMode;
    static int textAlignment;
    /**
     * Slot i holds the item stored under "custom_lunar_item_i" or "custom_solar_item_i", for i
     * from 0 to 19.
     */
    static final String[] lunarItems = new String[ITEMS];
    static final String[] solarItems = new String[ITEMS];
    private static String hostText;
    private static String shownText;

    /**
     * Only extras present in the intent overwrite a slot, so an empty string clears a slot and
     * absent keys keep their value. Setting "RESET" makes the next refresh rebuild the text with
     * the new items.
     */
    private static final BroadcastReceiver settingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            for (int i = 0; i < ITEMS; i++) {
                if (intent.hasExtra("custom_lunar_item_" + i)) {
                    lunarItems[i] = intent.getStringExtra("custom_lunar_item_" + i);
                }
                if (intent.hasExtra("custom_solar_item_" + i)) {
                    solarItems[i] = intent.getStringExtra("custom_solar_item_" + i);
                }
            }
            LunarDateState.status = "RESET";
            update();
        }
    };

    private LunarSettings() {
    }

    static void init(Context context) {
        XSharedPreferences prefs = new XSharedPreferences(PackageHolder.packageName);
        String localeTag = prefs.getString("locale", "");
        // An empty tag falls back to the device's default locale.
        locale = localeTag.isEmpty() ? Locale.getDefault() : Locale.forLanguageTag(localeTag);
        // parseInt throws on a non-numeric value, and init then stops before the calendar is set.
        singleLineMode = Integer.parseInt(prefs.getString("singleLineMode", "1"));
        textAlignment = Integer.parseInt(prefs.getString("textAlignment", "0"));
        for (int i = 0; i < ITEMS; i++) {
            lunarItems[i] = prefs.getString("custom_lunar_item_" + i, "");
            solarItems[i] = prefs.getString("custom_solar_item_" + i, "");
        }
        LunarDateState.fallbackView = textView;
        IntentFilter dateFilter = new IntentFilter(Intent.ACTION_DATE_CHANGED);
        dateFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        context.registerReceiver(new DateChangeReceiver(), dateFilter);
        context.registerReceiver(settingReceiver, new IntentFilter("com.example.xstatusbarlunardate.SETTING_CHANGED"));
        // Last: update() waits for the calendar, so it does nothing until init has succeeded
        LunarDateState.lunarCalendar = new LunarCalendar(locale);
    }

    static void update() {
        if (LunarDateState.lunarCalendar == null) {
            return;
        }
        String text = textView.getText().toString();
        // If the view's text is not what was last written here, the host has rewritten it, so it
        // becomes the new host text. Example: the host sets "Mon, Jan 5" and shownText is null, so
        // hostText is "Mon, Jan 5". On the next call the text equals shownText and hostText stays.
        if (!text.equals(shownText)) {
            hostText = text;
        }
        LunarDateState.refresh();
        shownText = hostText + LunarDateState.suffix();
        // Skipping an identical setText keeps a repeated update from rewriting the view.
        if (!shownText.equals(text)) {
            textView.setText(shownText);
        }
    }

    static String makeText() {
        long now = System.currentTimeMillis();
        LunarCalendar lunar = LunarDateState.lunarCalendar;
        StringBuilder text = new StringBuilder(lunar.getLunarDate(now));
        // Depends on getLunarDate having just set month and day. Lunar month 11, day 4 gives the
        // key "1104". A leap month has the same number, so its items match too.
        appendItems(text, lunarItems, String.format(Locale.US, "%02d%02d", lunar.month, lunar.day));
        // The solar key is today's month and day in the default time zone, for example "0105".
        appendItems(text, solarItems, new SimpleDateFormat("MMdd", Locale.US).format(now));
        return text.toString();
    }

    // An item is "MMDD text": its text shows on that day
    private static void appendItems(StringBuilder text, String[] items, String today) {
        for (String item : items) {
            // An item must start with today's four-digit key and carry non-blank text after it.
            // "1104" alone adds nothing. Matches are joined with spaces, in slot order, lunar
            // items before solar ones.
            if (item != null && item.startsWith(today) && !item.substring(4).trim().isEmpty()) {
                text.append(' ').append(item.substring(4).trim());
            }
        }
    }
}
