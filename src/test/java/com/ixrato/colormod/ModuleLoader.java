package com.ixrato.colormod;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.robv.android.xposed.IXposedHookLoadPackage;
import de.robv.android.xposed.callbacks.XC_LoadPackage;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

// Plays the Xposed framework: loads the class that assets/xposed_init names and hands it a package.
// Its hooks and statics stay for the JVM, as in SystemUI's process.
final class ModuleLoader {
    private ModuleLoader() {
    }

    /**
     * Reads the first line of assets/xposed_init as the class name. The test class loader is
     * passed on, so hooks find the host classes there.
     */
    static void load(String packageName) throws Throwable {
        String entry = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open("xposed_init"))).readLine().trim();
        XC_LoadPackage.LoadPackageParam param = new XC_LoadPackage.LoadPackageParam();
        param.packageName = packageName;
        param.classLoader = ModuleLoader.class.getClassLoader();
        ((IXposedHookLoadPackage) Class.forName(entry).getDeclaredConstructor().newInstance()).handleLoadPackage(param);
    }

    /**
     * Tests write preferences here, and the module's XSharedPreferences read them.
     */
    static SharedPreferences.Editor editPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }
}
