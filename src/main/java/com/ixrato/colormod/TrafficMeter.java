/*
 * A text view that shows download and upload rates, taken once a second from the device-wide
 * TrafficStats totals while it is attached to a window. Each run compares the totals with the
 * previous sample and posts itself again. The position comes from preferences, can change by
 * broadcast, and is read through getTrafficMeterPosition.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.SystemClock;
import android.widget.TextView;

import de.robv.android.xposed.XSharedPreferences;

import java.util.Locale;

public class TrafficMeter extends TextView implements BatteryEventListener, Runnable {
    private int position;
    private long lastRxBytes;
    private long lastTxBytes;
    private long lastTime;

    TrafficMeter(Context context) {
        super(context);
    }

    // SIMPLE is the one mode that shows a meter
    static TrafficMeter create(Context context, TrafficMode mode) {
        return new TrafficMeter(context);
    }

    void loadPreferences(XSharedPreferences prefs) {
        // parseInt throws on a non-numeric preference.
        position = Integer.parseInt(prefs.getString("pref_data_traffic_position", "0"));
    }

    int getTrafficMeterPosition() {
        return position;
    }

    @Override
    public void onBroadcast(Context context, Intent intent) {
        // A matching action without the extra keeps the current position.
        if (intent.getAction().equals("colormod.intent.action.DATA_TRAFFIC_CHANGED") && intent.hasExtra("dtPosition")) {
            position = intent.getIntExtra("dtPosition", position);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // -1 marks "no sample yet", so the first run only records a baseline and leaves the text
        // as it is.
        lastTime = -1;
        // Starts the sampling loop, which then reposts itself every second.
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the loop. Without this the posted runs would continue after detaching.
        removeCallbacks(this);
    }

    @Override
    public void run() {
        long now = SystemClock.elapsedRealtime();
        long rxBytes = TrafficStats.getTotalRxBytes();
        long txBytes = TrafficStats.getTotalTxBytes();
        // now > lastTime also rules out dividing by zero.
        if (lastTime >= 0 && now > lastTime) {
            // Bytes since the last sample, scaled to one second. 307200 bytes over 1000 ms gives
            // 307200 B/s, shown as "300.0 KB/s".
            setText("\u2193" + formatRate((rxBytes - lastRxBytes) * 1000 / (now - lastTime))
                    + " \u2191" + formatRate((txBytes - lastTxBytes) * 1000 / (now - lastTime)));
        }
        lastRxBytes = rxBytes;
        lastTxBytes = txBytes;
        lastTime = now;
        postDelayed(this, 1000L);
    }

    private static String formatRate(long rate) {
        // Below 1024 the rate shows as whole B/s, below 1 MiB as KB/s with one decimal: 1536 gives
        // "1.5 KB/s".
        return rate < 1024 ? rate + " B/s" : rate < 1024 * 1024 ? String.format(Locale.US, "%.1f KB/s", rate / 1024f)
                : String.format(Locale.US, "%.1f MB/s", rate / (1024f * 1024f));
    }
}
