/*
 * Shows a seconds-resolution clock in SystemUI by reformatting the clock TextView from module
 * preferences. ClockUpdateHook supplies clockView and baseTextSize, then calls loadSettings and
 * startTicking. All state is static and shared with the receiver and task classes. Ticks run on a
 * main-looper Handler, render on a fresh thread, and post the text and size back through that
 * Handler, while calls from the hook write to the view directly.
 */
package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.widget.TextView;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class SecondsClock {
    public static TextView clockView;
    static Calendar calendar;
    static Handler handler;
    static Runnable tickRunnable;
    public static boolean secondsEnabled = false;
    public static boolean secondsBold = false;
    public static CharSequence secondsFormat = null;
    public static boolean settingsLoaded = false;
    private static boolean secondsUseHtml = false;
    private static int secondsSizePercent = -1;
    private static int secondsLetterCase = 0;
    static float baseTextSize = -1F;
    static XSharedPreferences prefs;
    static final BroadcastReceiver settingsReceiver = new SecondsChangeReceiver();

    /**
     * Only the SystemUI process is hooked, and hook failures are logged rather than thrown into
     * the loading app.
     */
    public static void handleLoadPackage(final XC_LoadPackage.LoadPackageParam lpparam) {
        if (!lpparam.packageName.equals("com.android.systemui")) {
            return;
        }
        prefs = new XSharedPreferences(PackageHolder.packageName);
        try {
            hookClock(lpparam);
        } catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * The Handler is recreated on demand because the settings receiver may have cleared it.
     */
    private static void postText(CharSequence text) {
        if (handler == null) {
            handler = new Handler(clockView.getContext().getMainLooper());
        }
        handler.post(new SetTextTask(text));
    }

    private static void postTextSize(float textSize) {
        if (handler == null) {
            handler = new Handler(clockView.getContext().getMainLooper());
        }
        handler.post(new SetTextSizeTask(textSize));
    }

    private static void hookClock(XC_LoadPackage.LoadPackageParam lpparam) {
        XposedHelpers.findAndHookMethod("com.android.systemui.statusbar.policy.Clock", lpparam.classLoader, "updateClock", new ClockUpdateHook());
    }

    /**
     * An empty custom format stays empty unless useDefault is true. In that case the 24-hour
     * setting picks kk:mm:ss or hh:mm:ss a.
     */
    private static void loadFormat(boolean useDefault) {
        secondsFormat = prefs.getString("seconds_custom", "");
        if (useDefault && secondsFormat.equals("")) {
            if (DateFormat.is24HourFormat(clockView.getContext()))
                secondsFormat = "kk:mm:ss";
            else
                secondsFormat = "hh:mm:ss a";
        }
    }

    /**
     * Tick threads pass true so that view changes are posted rather than applied directly, and
     * nothing happens while no format is loaded. Letter case 1 lowers the text, 2 uppers it, and
     * other values keep it as formatted.
     */
    static void updateText(boolean fromBackground) {
        calendar = Calendar.getInstance(TimeZone.getDefault());
        if (secondsFormat != null) {
            CharSequence text = DateFormat.format(secondsFormat, calendar);
            if (secondsLetterCase == 1) {
              text = text.toString().toLowerCase(Locale.ENGLISH);
            } else if (secondsLetterCase == 2) {
              text = text.toString().toUpperCase(Locale.ENGLISH);
            }
            // A typed backslash-n becomes an HTML line break.
            if (secondsUseHtml) {
                text = Html.fromHtml(text.toString().replace("\\n", "<br>"));
            }
            if (fromBackground) {
                postText(text);
            } else {
                clockView.setText(text);
            }
            // Example: a 30 px base at 120 percent gives 36 px.
            float textSize = baseTextSize * (secondsSizePercent * 0.01F);
            if (fromBackground) {
                postTextSize(textSize);
            } else {
                clockView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                clockView.setSingleLine(false);
                // Up to four lines are allowed on the direct path so that HTML breaks can show.
                clockView.setLines(4);
            }
        }
    }

    /**
     * Returns false at once if settings are already loaded. When seconds are off, it sets
     * settingsLoaded and returns false. Otherwise it loads the format with defaults and returns
     * true. The bold setting applies either way.
     */
    static boolean loadSettings() {
        if(settingsLoaded) return false;
        prefs.reload();
        secondsEnabled = prefs.getBoolean("seconds_enable", false);
        secondsBold = prefs.getBoolean("seconds_bold", false);
        secondsUseHtml = prefs.getBoolean("seconds_use_html", false);
        secondsLetterCase = Integer.parseInt(prefs.getString("seconds_lettercase", "0"));
        secondsSizePercent = prefs.getInt("seconds_size", 100);
        clockView.setTypeface(null, secondsBold ? Typeface.BOLD : Typeface.NORMAL);
        if(!secondsEnabled) {
            settingsLoaded = true;
            return false;
        }
        loadFormat(true);
        return secondsEnabled;
    }

    /**
     * The first tick comes 800 ms after start, and SecondsTickTask then reschedules itself via
     * scheduleTick.
     */
    static void startTicking() {
        handler = new Handler(clockView.getContext().getMainLooper());
        tickRunnable = new SecondsTickTask();

        handler.postDelayed(tickRunnable, 800L);
    }

    static void scheduleTick() {
        handler.postDelayed(tickRunnable, 990L);
    }

    static void refreshInBackground() {
        (new Thread(new ClockRefreshTask())).start();
    }

    /**
     * Loads the format without a default, so an empty custom format leaves the clock text alone.
     */
    static void refresh() {
        if(secondsFormat == null) loadFormat(false);
        if(!secondsFormat.equals("")) updateText(false);
    }
}
