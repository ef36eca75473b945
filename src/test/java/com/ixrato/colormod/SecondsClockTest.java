/*
 * Checks the seconds clock. Loading the module for another package leaves SystemUI's clock at
 * hours and minutes. In SystemUI, the clock shows seconds at half the host size and refills its
 * text within about a second. Disabling the option and broadcasting the change restores the host
 * time, with a single receiver registered for that action.
 */
package com.ixrato.colormod;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.android.systemui.statusbar.policy.Clock;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

// The hooks stay for the rest of the JVM: the test that loads none runs first.
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SecondsClockTest {
    /**
     * The host's format: a one- or two-digit hour and two-digit minutes, with no seconds.
     */
    private static final String HOST_TIME = "\\d{1,2}:\\d\\d";
    /**
     * Two-digit hour, minute and second fields, optionally followed by an uppercase AM or PM.
     */
    private static final String SECONDS = "\\d\\d:\\d\\d:\\d\\d( [AP]M)?";
    private final Context context = RuntimeEnvironment.getApplication();

    private Clock updatedClock() {
        Clock clock = new Clock(context);
        clock.updateClock();
        return clock;
    }

    @Test
    public void a_otherPackageGetsNoHook() throws Throwable {
        ModuleLoader.editPreferences().putBoolean("seconds_enable", true).commit();
        // ColorMod returns at once for any package other than SystemUI.
        ModuleLoader.load("com.android.settings");
        assertTrue(updatedClock().getText().toString().matches(HOST_TIME));
    }

    @Test
    public void b_clockShowsSecondsAndTicks() throws Throwable {
        ModuleLoader.editPreferences().putBoolean("seconds_enable", true)
                .putString("seconds_lettercase", "2").putInt("seconds_size", 50).commit();
        ModuleLoader.load("com.android.systemui");
        // Measured on a clock that has not been updated, so a size of 50 should give exactly half
        // of it.
        float hostSize = new Clock(context).getTextSize();
        Clock clock = updatedClock();
        assertTrue(clock.getText().toString().matches(SECONDS));
        assertEquals(hostSize / 2, clock.getTextSize(), 0.01);

        // Clearing the text and idling a second lets the ticking refill it. The loop then polls up
        // to 200 times 10 ms, about 2 s in real time, for work posted from another thread.
        clock.setText("");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        for (int i = 0; i < 200 && clock.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(clock.getText().toString().matches(SECONDS));

        // The preference is committed before the broadcast, which the looper idle then delivers.
        ModuleLoader.editPreferences().putBoolean("seconds_enable", false).commit();
        Intent changed = new Intent("colormod.intent.action.SECONDS_CHANGED");
        context.sendBroadcast(changed);
        ShadowLooper.idleMainLooper();
        clock.updateClock();
        assertTrue(clock.getText().toString().matches(HOST_TIME));
        // Exactly one receiver, because the first test's load for another package registered none.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(changed).size());
    }
}
