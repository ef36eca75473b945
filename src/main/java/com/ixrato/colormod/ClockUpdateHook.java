/*
 * Hooks the system clock's update so that each update ends with the seconds text. On the first
 * call it captures the clock TextView and its text size, loads settings, starts ticking when
 * seconds are enabled, and registers for settings-change broadcasts.
 */
package com.ixrato.colormod;

import android.content.IntentFilter;
import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;

final class ClockUpdateHook extends XC_MethodHook {

    protected void afterHookedMethod(MethodHookParam param) {
        if (SecondsClock.clockView == null) {
            SecondsClock.clockView = (TextView)param.thisObject;
            SecondsClock.baseTextSize = SecondsClock.clockView.getTextSize();
            if(SecondsClock.loadSettings()) {
                SecondsClock.startTicking();
            }
            IntentFilter intentfilter = new IntentFilter();
            intentfilter.addAction("colormod.intent.action.SECONDS_CHANGED");
            SecondsClock.clockView.getContext().registerReceiver(SecondsClock.settingsReceiver, intentfilter);
        }
        // With seconds off, refresh only writes text when a custom format is set.
        if(SecondsClock.secondsEnabled) {
            SecondsClock.updateText(false);
        } else {
            SecondsClock.refresh();
        }
    }
}
