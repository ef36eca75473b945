// Stand-in for SystemUI's PhoneStatusBar: builds the status bar and its header; start() shows it.
package com.android.systemui.statusbar.phone;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.android.systemui.BatteryMeterView;

import de.robv.android.xposed.XposedBridge;

public class PhoneStatusBar {
    private static final int CLUSTER = View.generateViewId();
    private static final int BATTERY = View.generateViewId();
    protected final Context mContext;
    PhoneStatusBarView mStatusBarView;
    ViewGroup mHeader;
    LinearLayout mStatusIcons;
    LinearLayout mIcons;

    public PhoneStatusBar(Context context) {
        Resources base = context.getResources();
        Resources resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String defType, String defPackage) {
                // For com.android.systemui only battery and signal_battery_cluster resolve, to
                // this stub's generated ids, and any other name gives 0, whereas a real lookup
                // finds every named resource of that package.
                return !defPackage.equals("com.android.systemui") ? super.getIdentifier(name, defType, defPackage)
                        : name.equals("battery") ? BATTERY : name.equals("signal_battery_cluster") ? CLUSTER : 0;
            }
        };
        mContext = new ContextWrapper(context) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
    }

    public void start() {
        makeStatusBarView();
        mContext.getSystemService(WindowManager.class).addView(mStatusBarView, new WindowManager.LayoutParams());
    }

    public void makeStatusBarView() {
        XposedBridge.callHooked(PhoneStatusBar.class, this, "makeStatusBarView", () -> {
            mStatusBarView = new PhoneStatusBarView(mContext);
            mIcons = new LinearLayout(mContext);
            mStatusIcons = new LinearLayout(mContext);
            LinearLayout bar = new LinearLayout(mContext);
            bar.addView(mIcons);
            bar.addView(mStatusIcons);
            bar.addView(cluster());
            mStatusBarView.addView(bar);
            mHeader = cluster();
        });
    }

    private ViewGroup cluster() {
        LinearLayout cluster = new LinearLayout(mContext);
        cluster.setId(CLUSTER);
        View battery = new BatteryMeterView(mContext);
        battery.setId(BATTERY);
        cluster.addView(battery);
        return cluster;
    }
}
