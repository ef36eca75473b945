/*
 * Checks the module's network traffic meter in the status bar. With SIMPLE mode and position 2
 * stored, starting the status bar stub must put a TrafficMeter first in mStatusIcons. Faked
 * TrafficStats totals then drive its rate text, and DATA_TRAFFIC_CHANGED broadcasts move it, log a
 * FANCY mode and remove it.
 */
package com.ixrato.colormod;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.android.systemui.statusbar.phone.PhoneStatusBar;

import de.robv.android.xposed.XposedHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TrafficMeterTest {
    private static final String CHANGED = "colormod.intent.action.DATA_TRAFFIC_CHANGED";
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Robolectric queues broadcasts on the main looper, so idling it lets the receivers run before
     * the caller asserts.
     */
    private void send(Intent intent) {
        context.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void meterShowsRatesAndFollowsBroadcasts() throws Throwable {
        ModuleLoader.editPreferences().putString("pref_data_traffic_mode", "SIMPLE")
                .putString("pref_data_traffic_position", "2").commit();
        ModuleLoader.load("com.android.systemui");
        ShadowTrafficStats.setTotalRxBytes(0);
        ShadowTrafficStats.setTotalTxBytes(0);
        PhoneStatusBar statusBar = new PhoneStatusBar(context);
        statusBar.start();
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        ViewGroup statusIcons = (ViewGroup) XposedHelpers.getObjectField(statusBar, "mStatusIcons");
        TrafficMeter meter = (TrafficMeter) statusIcons.getChildAt(0);
        // Over the next second, 3 * 1024 * 1024 bytes received reads 3.0 MB/s and 1536 bytes sent
        // reads 1.5 KB/s, so units step by 1024.
        ShadowTrafficStats.setTotalRxBytes(3 * 1024 * 1024);
        ShadowTrafficStats.setTotalTxBytes(1536);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("\u21933.0 MB/s \u21911.5 KB/s", meter.getText().toString());
        // No new bytes in this second gives 0 B/s, so each reading is the change since the
        // previous sample.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("\u21930 B/s \u21910 B/s", meter.getText().toString());

        // Position 1 moves the same meter object, not a copy, to mIcons.
        send(new Intent(CHANGED).putExtra("dtPosition", 1));
        assertSame(meter, ((ViewGroup) XposedHelpers.getObjectField(statusBar, "mIcons")).getChildAt(0));
        assertEquals(0, statusIcons.getChildCount());
        send(new Intent(CHANGED).putExtra("dtMode", "FANCY"));
        assertTrue(ShadowLog.getLogsForTag("Xposed").stream().anyMatch(log -> log.msg.contains("FANCY")));
        assertSame(meter, ((ViewGroup) XposedHelpers.getObjectField(statusBar, "mIcons")).getChildAt(0));
        send(new Intent(CHANGED).putExtra("dtMode", "OFF"));
        assertNull(meter.getParent());
    }
}
