package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class SecondsChangeReceiver extends BroadcastReceiver {

    SecondsChangeReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("colormod.intent.action.SECONDS_CHANGED".equals(intent.getAction())) {
            Context context1 = SecondsClock.clockView.getContext();
            SecondsClock.handler = null;
            SecondsClock.tickRunnable = null;
            SecondsClock.secondsEnabled = false;
            SecondsClock.settingsLoaded = false;
            SecondsClock.secondsFormat = null;
            context1.sendBroadcast(new Intent("android.intent.action.CONFIGURATION_CHANGED"));
            if (SecondsClock.loadSettings()) {
                SecondsClock.startTicking();
            }
        }
    }
}
