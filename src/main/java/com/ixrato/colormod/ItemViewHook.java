/*
 * After the hooked method returns, this hook asks its AreaBatteryViews item to update itself.
 */
package com.ixrato.colormod;

import de.robv.android.xposed.XC_MethodHook;

class ItemViewHook extends XC_MethodHook {
    final AreaBatteryViews item;

    ItemViewHook(AreaBatteryViews item) {
        this.item = item;
    }

    @Override
    protected void afterHookedMethod(MethodHookParam param) {
        item.update();
    }
}
