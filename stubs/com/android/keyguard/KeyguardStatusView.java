// Stand-in for the lockscreen's KeyguardStatusView: refresh() writes today's date.
package com.android.keyguard;

import android.content.Context;
import android.text.format.DateFormat;
import android.widget.LinearLayout;
import android.widget.TextClock;

import de.robv.android.xposed.XposedBridge;

public class KeyguardStatusView extends LinearLayout {
    private static final String DATE_FORMAT = "EEEE, MMMM d";
    private final TextClock mDateView;

    public KeyguardStatusView(Context context) {
        super(context);
        mDateView = new TextClock(context);
        addView(mDateView);
    }

    public void refresh() {
        XposedBridge.callHooked(KeyguardStatusView.class, this, "refresh",
                () -> mDateView.setText(DateFormat.format(DATE_FORMAT, System.currentTimeMillis())));
    }
}
