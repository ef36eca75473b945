/*
 * Adds a data-traffic meter and per-area battery views to the SystemUI status bar. hookStatusBar
 * installs StatusBarViewHook on makeStatusBarView, and that hook fills statusBarInstance,
 * statusBarView and context before calling initViews, loadTrafficMode and addMeterView. The static
 * state is shared with TrafficReceiver, which forwards broadcasts to every entry in meterViews and
 * may change the mode or position. setTrafficMode replaces the single TrafficMeter, and placeMeter
 * moves it between container views according to its configured position.
 */
package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

import java.util.ArrayList;
import java.util.List;

public class TrafficMeterHook {
    static Object statusBarInstance;
    private static TrafficMeter trafficMeter;
    /**
     * Holds the listeners that TrafficReceiver notifies: the AreaBatteryViews for each area, plus
     * the current TrafficMeter while the mode is not OFF.
     */
    static List<BatteryEventListener> meterViews;
    private static ViewGroup tickerOrIconsView;
    private static ViewGroup statusIconsView;
    private static LinearLayout trafficMeterLayout;
    static ViewGroup statusBarView;
    private static boolean tickerMode;
    static Context context;
    static BroadcastReceiver trafficReceiver;
    private static TrafficMode trafficMode;
    private static XSharedPreferences prefs;
    private static View rootView;

    static {
        tickerMode = PlatformUtils.hasTickerView();
        meterViews = new ArrayList<>();
        trafficReceiver = new TrafficReceiver();
        trafficMode = TrafficMode.OFF;
    }

    /**
     * Picks the parent view for an area from the status bar object. KEYGUARD and unknown areas
     * leave group null, so nothing is added for them, and errors reading the header field are
     * logged.
     */
    static void addMeterView(final StatusBarArea area) {
        try {
            ViewGroup group = null;
            switch(area) {
                case STATUSBAR: {
                    group = TrafficMeterHook.statusBarView;
                    break;
                }
                case HEADER: {
                    group = ((ViewGroup)XposedHelpers.getObjectField(TrafficMeterHook.statusBarInstance, "mHeader"));
                    break;
                }
                case KEYGUARD: {
                    break;
                }
                default: {
                    break;
                }
            }

            if (group == null) {
                return;
            }

            TrafficMeterHook.meterViews.add(new AreaBatteryViews(area, group, TrafficMeterHook.prefs));
        } catch(Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * A call with the current mode returns at once. Otherwise the old meter is detached and
     * dropped from meterViews, and for any mode other than OFF a new meter is created, configured
     * from prefs, placed and registered.
     */
    static void setTrafficMode(final TrafficMode mode) {
        if (TrafficMeterHook.trafficMode != mode) {
            TrafficMeterHook.trafficMode = mode;
            // Detaching must happen before trafficMeter is cleared, because removeMeterViews
            // returns early on a null meter.
            TrafficMeterHook.removeMeterViews();
            if (TrafficMeterHook.trafficMeter != null) {
                if (TrafficMeterHook.meterViews.contains(TrafficMeterHook.trafficMeter)) {
                    TrafficMeterHook.meterViews.remove(TrafficMeterHook.trafficMeter);
                }

                TrafficMeterHook.trafficMeter = null;
            }

            if (TrafficMeterHook.trafficMode != TrafficMode.OFF) {
                TrafficMeterHook.trafficMeter = TrafficMeter.create(TrafficMeterHook.context, TrafficMeterHook.trafficMode);
                TrafficMeterHook.trafficMeter.loadPreferences(TrafficMeterHook.prefs);
                TrafficMeterHook.placeMeter();
                TrafficMeterHook.meterViews.add(TrafficMeterHook.trafficMeter);
            }
        }
    }

    /**
     * Needs statusBarInstance, statusBarView and context to be set already. It adds a full-size
     * centred layout to the status bar as the fallback meter container, and picks the ticker view
     * or the icons view depending on the platform.
     */
    static void initViews() {
        try {
            TrafficMeterHook.context.getResources();
            TrafficMeterHook.trafficMeterLayout = new LinearLayout(TrafficMeterHook.context);
            TrafficMeterHook.trafficMeterLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            TrafficMeterHook.trafficMeterLayout.setGravity(Gravity.CENTER);
            TrafficMeterHook.statusBarView.addView(TrafficMeterHook.trafficMeterLayout);
            TrafficMeterHook.statusIconsView = ((ViewGroup)XposedHelpers.getObjectField(TrafficMeterHook.statusBarInstance, "mStatusIcons"));
            if (PlatformUtils.hasTickerView()) {
                TrafficMeterHook.tickerOrIconsView = ((ViewGroup)XposedHelpers.getObjectField(TrafficMeterHook.statusBarInstance, "mTickerView"));
            }
            else {
                TrafficMeterHook.tickerOrIconsView = ((ViewGroup)XposedHelpers.getObjectField(TrafficMeterHook.statusBarInstance, "mIcons"));
            }
        }
        catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * An unknown mode name makes valueOf throw; the error is logged and the mode stays as it was.
     */
    static void loadTrafficMode() {
        try {
            setTrafficMode(TrafficMode.valueOf(TrafficMeterHook.prefs.getString("pref_data_traffic_mode", "OFF")));
        }
        catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * The second findClass result is unused and serves only as a presence check. A missing class
     * throws, the error is logged, and the hook is not installed.
     */
    public static void hookStatusBar(XSharedPreferences prefs, ClassLoader classLoader) {
        try {
            TrafficMeterHook.prefs = prefs;
            Class<?> statusBarClass = XposedHelpers.findClass("com.android.systemui.statusbar.phone.PhoneStatusBar", classLoader);
            XposedHelpers.findClass("com.android.systemui.statusbar.phone.PhoneStatusBarView", classLoader);
            XposedHelpers.findAndHookMethod(statusBarClass, "makeStatusBarView", new StatusBarViewHook(prefs));
        }
        catch (Throwable t) {
            XposedBridge.log(t);
        }
    }

    /**
     * Removes the meter from each of the three possible parents, skipping any that were not found;
     * removing from a parent that does not hold the meter has no effect.
     */
    private static void removeMeterViews() {
        if (TrafficMeterHook.trafficMeter == null) {
            return;
        }

        if (TrafficMeterHook.tickerOrIconsView != null) {
            TrafficMeterHook.tickerOrIconsView.removeView(TrafficMeterHook.trafficMeter);
        }

        if (TrafficMeterHook.trafficMeterLayout != null) {
            TrafficMeterHook.trafficMeterLayout.removeView(TrafficMeterHook.trafficMeter);
        }

        if (TrafficMeterHook.statusIconsView != null) {
            TrafficMeterHook.statusIconsView.removeView(TrafficMeterHook.trafficMeter);
        }
    }

    /**
     * Always detaches first, so the meter has at most one parent. Position 0 goes to the start of
     * the status icons in ticker mode, else into the centred layout. Position 1 goes to the start
     * of the ticker or icons view, falling back to the layout. Position 2 goes to the start of the
     * status icons if present. Other values leave the meter detached.
     */
    static void placeMeter() {
        TrafficMeterHook.removeMeterViews();
        if (TrafficMeterHook.trafficMode != TrafficMode.OFF && TrafficMeterHook.trafficMeter != null) {
            switch(TrafficMeterHook.trafficMeter.getTrafficMeterPosition()) {
                case 0: {
                    if (TrafficMeterHook.tickerMode) {
                        TrafficMeterHook.statusIconsView.addView(TrafficMeterHook.trafficMeter, 0);
                        break;
                    }

                    if (TrafficMeterHook.trafficMeterLayout != null) {
                        TrafficMeterHook.trafficMeterLayout.addView(TrafficMeterHook.trafficMeter);
                    }
                    break;
                }
                case 1: {
                    if (TrafficMeterHook.tickerOrIconsView != null) {
                        TrafficMeterHook.tickerOrIconsView.addView(TrafficMeterHook.trafficMeter, 0);
                        break;
                    }

                    if (TrafficMeterHook.trafficMeterLayout != null) {
                        TrafficMeterHook.trafficMeterLayout.addView(TrafficMeterHook.trafficMeter);
                    }
                    break;
                }
                case 2: {
                    if (TrafficMeterHook.statusIconsView == null) {
                        break;
                    }

                    TrafficMeterHook.statusIconsView.addView(TrafficMeterHook.trafficMeter, 0);
                    break;
                }
            }
        }

        if (TrafficMeterHook.rootView != null) {
            TrafficMeterHook.rootView.requestLayout();
            TrafficMeterHook.rootView.invalidate();
        }
    }
}
