/*
 * Runs after SystemUI builds its status bar view and wires the traffic meter and battery views
 * into it. It copies the status bar object, its view and its context into TrafficMeterHook,
 * creates the shared BatteryController once, and then registers one receiver for traffic and
 * battery-style broadcasts.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.view.ViewGroup;

import com.ixrato.colormod.battery.BatteryController;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;

final class StatusBarViewHook extends XC_MethodHook {
     final XSharedPreferences prefs;

    StatusBarViewHook(XSharedPreferences prefs) {
        this.prefs = prefs;
    }

    protected void afterHookedMethod(MethodHookParam param) {
        TrafficMeterHook.statusBarInstance = param.thisObject;
        TrafficMeterHook.statusBarView = (ViewGroup) XposedHelpers.getObjectField(
                param.thisObject, "mStatusBarView");
        TrafficMeterHook.context = (Context) XposedHelpers.getObjectField(
                TrafficMeterHook.statusBarInstance, "mContext");
        TrafficMeterHook.context.getResources();
        // The controller is created only once and kept across later calls.
        if (BatteryController.instance == null) {
            BatteryController.instance = new BatteryController(TrafficMeterHook.context);
        }
        // initViews must run before loadTrafficMode, because placing a new meter uses the
        // containers that initViews sets up.
        TrafficMeterHook.initViews();
        TrafficMeterHook.loadTrafficMode();
        // Up to KitKat, BatteryStyleManager attaches the battery views. Later releases get
        // per-area views instead, which also join meterViews.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            BatteryStyleManager.attachBatteryViews(
                    TrafficMeterHook.statusBarView, this.prefs);
        }
        else {
            TrafficMeterHook.addMeterView(StatusBarArea.STATUSBAR);
            TrafficMeterHook.addMeterView(StatusBarArea.HEADER);
            TrafficMeterHook.addMeterView(StatusBarArea.KEYGUARD);
        }
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("colormod.intent.action.DATA_TRAFFIC_CHANGED");
        intentfilter.addAction("colormod.intent.action.BATTERY_STYLE_CHANGED");
        intentfilter.addAction("gravitybox.intent.action.BATTERY_PERCENT_TEXT_CHANGED");
        intentfilter.addAction("gravitybox.intent.action.BATTERY_PERCENT_TEXT_SIZE_CHANGED");
        TrafficMeterHook.context.registerReceiver(TrafficMeterHook.trafficReceiver, intentfilter);
    }
}
