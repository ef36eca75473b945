/*
 * Adds a circle battery view and a kitkat battery view to the system UI's signal/battery cluster
 * and switches visibility among them and the stock battery view by a numeric style code.
 * attachBatteryViews must run first: it creates the views, stores them with the style from
 * preferences in static fields, and applies the style. onBatteryStyleChanged later replaces the
 * style from a broadcast and reapplies it to those stored views. Failures are logged through
 * XposedBridge instead of propagating.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrato.colormod.battery.BatteryController;

import de.robv.android.xposed.XSharedPreferences;
import de.robv.android.xposed.XposedBridge;

public class BatteryStyleManager {

	/**
	 * Style codes: 1 stock, 2 and 3 solid circle, 6 and 7 dashed circle, 4 and 5 kitkat; 3, 5 and
	 * 7 also show a percentage.
	 */
	private static int batteryStyle;
	private static CircleBatteryView circleBattery;
	private static View stockBattery;
	private static KitkatBatteryView kitkatBattery;

	/**
	 * Each view is null-checked on its own, so a code outside 1 to 7 hides every view that is
	 * present.
	 */
	static void refreshBatteryViews(int batteryStyle, View stockBattery, CircleBatteryView circleBattery,
			KitkatBatteryView kitkatBattery) {
		try {
			if (stockBattery != null) {
				stockBattery.setVisibility(batteryStyle == 1 ? View.VISIBLE : View.GONE);
			}
			if (circleBattery != null) {
				circleBattery.setVisibility(
						(batteryStyle == 2 || batteryStyle == 3 ||
								batteryStyle == 6 || batteryStyle == 7) ? View.VISIBLE : View.GONE);
				circleBattery.setPercentage(batteryStyle == 3 || batteryStyle == 7);
				// Example: style 7 makes the circle visible, with percentage, dashed; the kitkat
				// view is hidden.
				circleBattery.setStyle((batteryStyle == 6 || batteryStyle == 7) ? BatteryDrawStyle.DASHED : BatteryDrawStyle.SOLID);
			}
			if (kitkatBattery != null) {
				kitkatBattery.setVisibility((batteryStyle == 4 || batteryStyle == 5) ? View.VISIBLE : View.GONE);
				kitkatBattery.setShowPercent(batteryStyle == 5);
			}
		} catch (Throwable t) {
			XposedBridge.log(t);
		}
	}

	public static void onBatteryStyleChanged(Context context, Intent intent) {
		// Broadcasts without the extra leave the stored style unchanged.
		if (intent.getAction().equals("colormod.intent.action.BATTERY_STYLE_CHANGED") && intent.hasExtra("batteryStyle")) {
			batteryStyle = intent.getIntExtra("batteryStyle", 1);
			// Before attachBatteryViews has run, all three fields are null and nothing changes.
			refreshBatteryViews(batteryStyle, stockBattery, circleBattery, kitkatBattery);
		}
	}

	public static void attachBatteryViews(ViewGroup statusBar, XSharedPreferences prefs) {
		try {
			Resources resources = statusBar.getResources();
			ViewGroup signalBatteryCluster =
					(ViewGroup) statusBar.findViewById(resources.getIdentifier("signal_battery_cluster",
							"id", "com.android.systemui"));

			// The preference is stored as a string; a non-numeric value throws here, is caught
			// below and aborts the whole attach.
			batteryStyle = Integer.valueOf(prefs.getString("pref_battery_style", "1"));

			circleBattery = new CircleBatteryView(signalBatteryCluster.getContext());
			circleBattery.setTag("circle_battery");
			LinearLayout.LayoutParams circleBatteryLayoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			circleBatteryLayoutParams.gravity = Gravity.CENTER_VERTICAL;
			circleBattery.setLayoutParams(circleBatteryLayoutParams);
			circleBattery.setPadding(6, 0, 0, 0);
			circleBattery.setVisibility(View.GONE);
			if (BatteryController.instance != null) {
				BatteryController.instance.attach(circleBattery);
			}
			signalBatteryCluster.addView(circleBattery);

			kitkatBattery = new KitkatBatteryView(signalBatteryCluster.getContext());
			kitkatBattery.setTag("kitkat_battery");
			float density = resources.getDisplayMetrics().density;
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) (10.5f * density), (int) (16.0f * density));
			layoutParams.setMarginStart((int) (4.0f * density));
			layoutParams.bottomMargin = Math.round(density * 0.33f);
			kitkatBattery.setLayoutParams(layoutParams);
			kitkatBattery.setVisibility(View.GONE);
			if (BatteryController.instance != null) {
				BatteryController.instance.attach(kitkatBattery);
			}
			signalBatteryCluster.addView(kitkatBattery);

			stockBattery = signalBatteryCluster.findViewById(resources.getIdentifier("battery", "id", "com.android.systemui"));
			if (stockBattery != null) {
				stockBattery.setTag("stock_battery");
			}
			refreshBatteryViews(batteryStyle, stockBattery, circleBattery, kitkatBattery);
		} catch (Throwable t) {
			XposedBridge.log(t);
		}
	}
}
