// Stand-in for SystemUI's stock battery view.
package com.android.systemui;

import android.content.Context;
import android.view.View;

import de.robv.android.xposed.XposedBridge;

public class BatteryMeterView extends View {
    int level;

    public BatteryMeterView(Context context) {
        super(context);
    }

    public void onBatteryLevelChanged(int level, boolean pluggedIn, boolean charging) {
        XposedBridge.callHooked(BatteryMeterView.class, this, "onBatteryLevelChanged", () -> {
            this.level = level;
            invalidate();
        }, level, pluggedIn, charging);
    }
}
