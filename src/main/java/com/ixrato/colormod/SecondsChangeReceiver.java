/*
 * Handles the seconds-settings broadcast by clearing SecondsClock's cached handler, tick task,
 * flags and format. It then reloads preferences and restarts the tick loop when seconds are
 * enabled.
 */
package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SecondsChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("colormod.intent.action.SECONDS_CHANGED".equals(intent.getAction())) {
            SecondsClock.handler = null;
            SecondsClock.tickRunnable = null;
            SecondsClock.secondsEnabled = false;
            // settingsLoaded must be cleared, or loadSettings would return false at once and skip
            // the reload.
            SecondsClock.settingsLoaded = false;
            SecondsClock.secondsFormat = null;
            SecondsClock.clockView.getContext().sendBroadcast(new Intent("android.intent.action.CONFIGURATION_CHANGED"));
            if (SecondsClock.loadSettings()) {
                SecondsClock.startTicking();
            }
        }
    }
}
