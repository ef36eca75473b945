package com.ixrato.colormod;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// Forces the lunar date to be recalculated when the date or time zone changes
final class DateChangeReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// Touches whichever view is present; with neither set, the call throws before the reset
		// below.
		if (LunarDateState.dateView != null) {
			LunarDateState.dateView.getContext();
		} else {
			LunarDateState.fallbackView.getContext();
		}

		// MUST FORCE RESET
		if (intent.getAction().equals("android.intent.action.DATE_CHANGED")) {
			LunarDateState.status = "RESET";
		} else if (intent.getAction().equals("android.intent.action.TIMEZONE_CHANGED")) {
			// A time zone change rebuilds the calendar, since the old instance keeps its zone; a
			// date change only needs the status reset.
			LunarDateState.lunarCalendar = new LunarCalendar(LunarSettings.locale); // RESET Calendar
			LunarDateState.status = "RESET"; // force reset
		}
	}
}
