// Stand-in for SystemUI's status bar clock: updateClock() writes the time without seconds.
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import de.robv.android.xposed.XposedBridge;

public class Clock extends TextView {
    public Clock(Context context) {
        super(context);
    }

    public void updateClock() {
        XposedBridge.callHooked(Clock.class, this, "updateClock", () -> setText(DateFormat.format(
                DateFormat.is24HourFormat(getContext()) ? "kk:mm" : "h:mm", System.currentTimeMillis())));
    }
}
