/*
 * Xposed entry point. It acts only when SystemUI loads and returns at once for every other
 * package. In SystemUI it installs the seconds clock, the traffic meter, and hooks on
 * DateView.updateClock and KeyguardStatusView.refresh.
 */
package com.ixrato.colormod;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedHelpers;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

public class ColorMod implements IXposedHookLoadPackage {
    @Override
    public void handleLoadPackage(XC_LoadPackage.LoadPackageParam lpparam) {
        if (!lpparam.packageName.equals("com.android.systemui")) {
            return;
        }
        SecondsClock.handleLoadPackage(lpparam);
        // Preferences are read from the module's own package through XSharedPreferences, because
        // this code runs inside SystemUI's process.
        TrafficMeterHook.hookStatusBar(new XSharedPreferences(PackageHolder.packageName), lpparam.classLoader);
        XposedHelpers.findAndHookMethod("com.android.systemui.statusbar.policy.DateView", lpparam.classLoader,
                "updateClock", new TextViewContextHook());
        XposedHelpers.findAndHookMethod("com.android.keyguard.KeyguardStatusView", lpparam.classLoader,
                "refresh", new LockscreenDateHook());
    }
}
