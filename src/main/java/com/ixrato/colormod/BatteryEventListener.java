/*
 * Callback that receives forwarded intents: battery status from BatteryController and setting
 * changes.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;

public interface BatteryEventListener {
    void onBroadcast(Context context, Intent intent);
}
