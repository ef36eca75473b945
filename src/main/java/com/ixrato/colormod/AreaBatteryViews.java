/*
 * Adds a circle and a KitKat-style battery view to one status bar area and shows the chosen style
 * there. The constructor finds the area's signal_battery_cluster, attaches both new views to the
 * shared BatteryController so they receive battery levels, and hooks the stock battery view's
 * level callback. update() passes the current style and all three views to
 * BatteryStyleManager.refreshBatteryViews. A style-change broadcast arriving through onBroadcast
 * replaces the style and calls update again.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

import com.ixrato.colormod.battery.BatteryController;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;

// BatteryStyleManager's counterpart for one status bar area, on Android 5 and later
final class AreaBatteryViews implements BatteryEventListener {
    private final View stockBattery;
    private final CircleBatteryView circleBattery;
    private final KitkatBatteryView kitkatBattery;
    /**
     * Set from the preference in the constructor, then replaced by each style-change broadcast
     * that carries the extra.
     */
    private int batteryStyle;

    AreaBatteryViews(StatusBarArea area, ViewGroup container, XSharedPreferences prefs) {
        // A non-numeric preference throws here, before any view is changed.
        batteryStyle = Integer.valueOf(prefs.getString("pref_battery_style", "1"));
        Resources resources = container.getResources();
        // The cluster's id is looked up by name in SystemUI's resources, because it is not known
        // when this module is compiled.
        ViewGroup signalBatteryCluster = (ViewGroup) container.findViewById(
                resources.getIdentifier("signal_battery_cluster", "id", "com.android.systemui"));
        circleBattery = new CircleBatteryView(signalBatteryCluster.getContext());
        circleBattery.setTag("circle_battery");
        kitkatBattery = new KitkatBatteryView(signalBatteryCluster.getContext());
        kitkatBattery.setTag("kitkat_battery");
        // With no controller, neither view is attached here, so their level is not set from this
        // class. attach() also pushes the last known battery status to the view at once.
        if (BatteryController.instance != null) {
            BatteryController.instance.attach(circleBattery);
            BatteryController.instance.attach(kitkatBattery);
        }
        // addView appends, so the new views follow the stock views in the cluster's order.
        signalBatteryCluster.addView(circleBattery);
        signalBatteryCluster.addView(kitkatBattery);
        // The stock view is searched only inside the cluster. If it is absent, the hook is skipped
        // and null reaches refreshBatteryViews.
        stockBattery = signalBatteryCluster.findViewById(resources.getIdentifier("battery", "id", "com.android.systemui"));
        if (stockBattery != null) {
            stockBattery.setTag("stock_battery");
            // The hook is placed on the stock view's runtime class, so it covers every instance of
            // that class, in any area.
            XposedHelpers.findAndHookMethod(stockBattery.getClass(), "onBatteryLevelChanged",
                    int.class, boolean.class, boolean.class, new ItemViewHook(this));
        }
        // Applies the style once at construction, without waiting for a broadcast.
        update();
    }

    void update() {
        BatteryStyleManager.refreshBatteryViews(batteryStyle, stockBattery, circleBattery, kitkatBattery);
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // Only an intent with both this action and the extra changes the style, so the default of
        // 1 is not used here.
        if (intent.getAction().equals("colormod.intent.action.BATTERY_STYLE_CHANGED") && intent.hasExtra("batteryStyle")) {
            batteryStyle = intent.getIntExtra("batteryStyle", 1);
            update();
        }
    }
}
