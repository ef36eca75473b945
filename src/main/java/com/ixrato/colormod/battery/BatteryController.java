/*
 * Receives battery broadcasts and forwards each one to the attached listeners. It registers for
 * the sticky ACTION_BATTERY_CHANGED at construction and keeps the latest intent, so a listener
 * attached later gets the current status at once.
 */
package com.ixrato.colormod.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.ixrato.colormod.BatteryEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BatteryController extends BroadcastReceiver {
    /**
     * Set outside this class. AreaBatteryViews attaches only when it is non-null.
     */
    public static BatteryController instance;
    private final Context context;
    /**
     * Copy-on-write, so a listener can be attached while onReceive iterates without a
     * ConcurrentModificationException.
     */
    private final List<BatteryEventListener> views = new CopyOnWriteArrayList<>();
    private Intent batteryStatus;

    public BatteryController(Context context) {
        this.context = context;
        // For a sticky action, registerReceiver returns the current intent, or null if none has
        // been sent yet.
        batteryStatus = context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void attach(BatteryEventListener view) {
        views.add(view);
        if (batteryStatus != null) {
            view.onBroadcast(context, batteryStatus);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        batteryStatus = intent;
        for (BatteryEventListener view : views) {
            view.onBroadcast(context, intent);
        }
    }

    public static int level(Intent intent) {
        // Integer percent of the scale: level 20 with scale 50 gives 40. A missing level counts as
        // 0 and a missing scale as 100.
        return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
    }
}
