/*
 * Fans every registered broadcast out to the meter and battery listeners and to
 * BatteryStyleManager, then applies data-traffic mode and position changes.
 */
package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import de.robv.android.xposed.XposedBridge;

final class TrafficReceiver extends BroadcastReceiver {
    public void onReceive(final Context context, final Intent intent) {
        for (final BatteryEventListener batteryEventListener : TrafficMeterHook.meterViews) {
            batteryEventListener.onBroadcast(context, intent);
        }

        BatteryStyleManager.onBatteryStyleChanged(context, intent);
        // Mode changes run after the loop because setTrafficMode adds to and removes from
        // meterViews, which would break an iteration in progress. A bad dtMode name is logged, and
        // dtPosition only triggers re-placement without its value being read here.
        if (intent.getAction().equals("colormod.intent.action.DATA_TRAFFIC_CHANGED")) {
            if (intent.hasExtra("dtMode")) {
                try {
                    TrafficMeterHook.setTrafficMode(TrafficMode.valueOf(intent.getStringExtra("dtMode")));
                }
                catch (Throwable t) {
                    XposedBridge.log(t);
                }
            }
            if (intent.hasExtra("dtPosition")) {
                TrafficMeterHook.placeMeter();
            }
        }
    }
}
