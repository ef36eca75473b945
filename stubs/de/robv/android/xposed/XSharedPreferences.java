// Stand-in for the Xposed framework's XSharedPreferences: reads the module's default preferences.
package de.robv.android.xposed;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

public final class XSharedPreferences {
    private final String packageName;

    public XSharedPreferences(String packageName) {
        this.packageName = packageName;
    }

    private SharedPreferences preferences() {
        return ActivityThread.currentApplication().getSharedPreferences(packageName + "_preferences", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences().getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    /**
     * Empty here, unlike Xposed, where it re-reads the file; this stub reads live preferences on
     * each get.
     */
    public void reload() {
    }
}
