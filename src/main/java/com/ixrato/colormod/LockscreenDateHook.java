package com.ixrato.colormod;

import android.annotation.SuppressLint;
import android.widget.TextClock;

import de.robv.android.xposed.XC_MethodHook;
import de.robv.android.xposed.XposedBridge;
import de.robv.android.xposed.XposedHelpers;

// Attaches the lunar text watcher to the lockscreen date view and applies the layout settings
final class LockscreenDateHook extends XC_MethodHook {
	@SuppressLint("NewApi")
	@Override
	protected void beforeHookedMethod(MethodHookParam param) {

		// Reads the host's mDateView field; the view is stored globally so the watcher and refresh
		// act on it.
		LunarDateState.dateView = (TextClock) XposedHelpers.getObjectField(param.thisObject, "mDateView");

		if (LunarDateState.dateView != null) {
			// remove first so the watcher is never registered twice
			try {
				LunarDateState.dateView.removeTextChangedListener(LunarDateState.textWatcher);
			} catch (Throwable t) {
			}
			LunarDateState.dateView.addTextChangedListener(LunarDateState.textWatcher);
		}

		LunarDateState.refresh();

		// Multi-line layout is applied only when singleLineMode is above 1; alignment is passed
		// straight to setTextAlignment only when above 1. This block does not check dateView for
		// null, so a null view lands in the catch and is logged.
		if (LunarSettings.singleLineMode > 1) {
			try {
				LunarDateState.dateView.setSingleLine(false);
				if (LunarSettings.textAlignment > 1) {
					LunarDateState.dateView.setTextAlignment(LunarSettings.textAlignment);
				}
			} catch (Throwable t) {
				XposedBridge.log("xStatusBarLunarDate: Lockscreen layout fix error(API 20+)");
				XposedBridge.log(t);
			}
		}
	}
}
