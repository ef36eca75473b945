/*
 * Checks battery styles on both code paths. The KitKat path goes through BatteryStyleManager with
 * no module loaded. The later path loads the module: an invalid style leaves the stock view,
 * numeric styles show the circle or the KitKat view in both the status bar and the header, and the
 * stock view is hidden again after its level callback.
 */
package com.ixrato.colormod;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.systemui.BatteryMeterView;
import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

// Hooks stay for the JVM: the Android 4.4 test, which loads none, runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BatteryStyleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The style is committed before the status bar is built, because area views read it when they
     * are created.
     */
    private PhoneStatusBar statusBar(String style) {
        ModuleLoader.editPreferences().putString("pref_battery_style", style).commit();
        PhoneStatusBar statusBar = new PhoneStatusBar(context);
        statusBar.makeStatusBarView();
        return statusBar;
    }

    private static ViewGroup area(PhoneStatusBar statusBar, String field) {
        return (ViewGroup) XposedHelpers.getObjectField(statusBar, field);
    }

    private static View stockBattery(ViewGroup area) {
        return area.findViewById(area.getResources().getIdentifier("battery", "id", "com.android.systemui"));
    }

    /**
     * Sticky, so a receiver registered later still gets it. Idling the main looper delivers it.
     * Scale 50 doubles the level: 20 becomes 40 percent.
     */
    private void sendLevel(int level) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 50));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void a_batteryStyleManagerShowsStyleOnKitkat() {
        // No module is loaded in this test, so attachBatteryViews is called directly on the status
        // bar view.
        ViewGroup statusBarView = area(statusBar("7"), "mStatusBarView");
        BatteryStyleManager.attachBatteryViews(statusBarView, new XSharedPreferences(PackageHolder.packageName));
        CircleBatteryView circle = statusBarView.findViewWithTag("circle_battery");
        // Style 7 is expected to give a visible dashed circle with its number.
        assertTrue(circle.getVisibility() == View.VISIBLE && circle.style == BatteryDrawStyle.DASHED && circle.showPercentage);
        assertEquals(View.GONE, stockBattery(statusBarView).getVisibility());
        BatteryStyleManager.onBatteryStyleChanged(context,
                new Intent("colormod.intent.action.BATTERY_STYLE_CHANGED").putExtra("batteryStyle", 4));
        assertEquals(View.VISIBLE, statusBarView.findViewWithTag("kitkat_battery").getVisibility());
    }

    @Test
    public void b_statusBarAndHeaderShowStyle() throws Throwable {
        // From here the module's hooks stay installed for the rest of the JVM.
        ModuleLoader.load("com.android.systemui");
        // "circle" is not a number, so Integer.valueOf throws before any view is added. No circle
        // view appears, the stock view stays, and the failure shows in the Xposed log.
        ViewGroup stock = area(statusBar("circle"), "mStatusBarView");
        assertNull(stock.findViewWithTag("circle_battery"));
        assertEquals(View.VISIBLE, stockBattery(stock).getVisibility());
        assertTrue(ShadowLog.getLogsForTag("Xposed").stream().anyMatch(log -> log.msg.contains("NumberFormatException")));

        // Sent before the status bar is built, so the new views get this status on attach: 20 of
        // 50 is the 40 checked below.
        sendLevel(20);
        PhoneStatusBar statusBar = statusBar("3");
        // Both areas are checked, because each has its own set of battery views.
        ViewGroup[] areas = {area(statusBar, "mStatusBarView"), area(statusBar, "mHeader")};
        for (ViewGroup area : areas) {
            CircleBatteryView circle = area.findViewWithTag("circle_battery");
            assertTrue(circle.getVisibility() == View.VISIBLE && circle.showPercentage && circle.level == 40);
            assertEquals(View.GONE, stockBattery(area).getVisibility());
        }

        // Delivered by the looper idle in sendLevel, together with the new level: 45 of 50 is the
        // 90 checked below.
        context.sendBroadcast(new Intent("colormod.intent.action.BATTERY_STYLE_CHANGED").putExtra("batteryStyle", 5));
        sendLevel(45);
        for (ViewGroup area : areas) {
            KitkatBatteryView kitkat = area.findViewWithTag("kitkat_battery");
            assertTrue(kitkat.getVisibility() == View.VISIBLE && kitkat.showPercent && kitkat.level == 90);
            assertEquals(View.GONE, area.findViewWithTag("circle_battery").getVisibility());

            // The stock view is forced visible, and calling its hooked level callback must hide it
            // again.
            stockBattery(area).setVisibility(View.VISIBLE);
            ((BatteryMeterView) stockBattery(area)).onBatteryLevelChanged(90, false, false);
            assertEquals(View.GONE, stockBattery(area).getVisibility());
        }
    }
}
