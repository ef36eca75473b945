/*
 * Shows the module working together. It writes preferences for seconds, the traffic meter, battery
 * style 3 and a solar item for today, then loads the module for SystemUI. It builds the status
 * bar, clock, date view and lockscreen view, and feeds the traffic counters known values before
 * printing what each view shows.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.keyguard.KeyguardStatusView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;
import com.android.systemui.statusbar.policy.Clock;
import com.android.systemui.statusbar.policy.DateView;

import de.robv.android.xposed.XposedHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

// The README's example, not run by the tests: loads the module into the stand-in SystemUI, prints what it shows.
@RunWith(RobolectricTestRunner.class)
public class ColorModExample {
    @Test
    public void run() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        // The solar item's key is today's MMdd, so " Example day" is appended to the dates.
        ModuleLoader.editPreferences().putBoolean("seconds_enable", true).putString("pref_data_traffic_mode", "SIMPLE")
                .putString("pref_data_traffic_position", "2").putString("pref_battery_style", "3")
                .putString("custom_solar_item_0", DateFormat.format("MMdd", System.currentTimeMillis()) + " Example day")
                .commit();
        ModuleLoader.load("com.android.systemui");
        // Zeroed before the status bar starts, so the meter's first baseline is zero.
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        PhoneStatusBar statusBar = new PhoneStatusBar(context);
        statusBar.start();
        Clock clock = new Clock(context);
        clock.updateClock();
        DateView date = new DateView(context);
        date.updateClock();
        KeyguardStatusView keyguard = new KeyguardStatusView(context);
        keyguard.refresh();
        // A short idle runs pending main-looper work without reaching the meter's one-second
        // repost.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ShadowTrafficStats.setTotalRxBytes(300 * 1024);
        ShadowTrafficStats.setTotalTxBytes(20 * 1024);
        // One more second reaches the next sample: 307200 bytes down and 20480 up, about "300.0
        // KB/s" and "20.0 KB/s".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        ViewGroup statusBarView = (ViewGroup) XposedHelpers.getObjectField(statusBar, "mStatusBarView");
        // The meter is read as the first child of mStatusIcons.
        ViewGroup statusIcons = (ViewGroup) XposedHelpers.getObjectField(statusBar, "mStatusIcons");
        System.out.println("Status bar clock: " + clock.getText() + "\nStatus bar date:  " + date.getText()
                + "\nLockscreen date:  " + ((TextView) keyguard.getChildAt(0)).getText()
                + "\nTraffic meter:    " + ((TextView) statusIcons.getChildAt(0)).getText());
        // Prints the battery views that are visible. With style 3 the battery tests expect the
        // circle.
        for (String battery : new String[] {"stock_battery", "circle_battery", "kitkat_battery"}) {
            if (statusBarView.findViewWithTag(battery).getVisibility() == View.VISIBLE) {
                System.out.println("Battery view:     " + battery);
            }
        }
    }
}
