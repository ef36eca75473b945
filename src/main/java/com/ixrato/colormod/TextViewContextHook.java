package com.ixrato.colormod;

import android.widget.TextView;

import de.robv.android.xposed.XC_MethodHook;

// After the text view is set up, store its context in LunarSettings and update the lunar text
final class TextViewContextHook extends XC_MethodHook {
	@Override
	protected void afterHookedMethod(MethodHookParam param) {

		// initialise once, on the first call that provides a context
		if (LunarSettings.context == null) {

			// Context stays null if the view has none, so init is retried on a later call.
			LunarSettings.textView = (TextView) param.thisObject;
			LunarSettings.context = LunarSettings.textView.getContext();

			if (LunarSettings.context != null) {
				LunarSettings.init(LunarSettings.context);
			}
		}

		// Runs on every call, including before init has succeeded.
		LunarSettings.update();
	}
}
