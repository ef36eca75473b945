// Stand-in for SystemUI's status bar date: updateClock() writes today's date.
package com.android.systemui.statusbar.policy;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import de.robv.android.xposed.XposedBridge;

public class DateView extends TextView {
    public DateView(Context context) {
        super(context);
    }

    public void updateClock() {
        // The pattern is fixed here, while SystemUI reads its date pattern from resources.
        XposedBridge.callHooked(DateView.class, this, "updateClock",
                () -> setText(DateFormat.format("EEE, MMM d", System.currentTimeMillis())));
    }
}
