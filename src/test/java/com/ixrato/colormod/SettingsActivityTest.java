/*
 * Checks that custom calendar items typed on the settings screen reach the hooked status bar date.
 * The date is rendered once with the module loaded for com.android.systemui. The launcher
 * activity's lunar and solar preference fragments are then checked, and setting then clearing a
 * solar item for today must change its summary, the date text and the stored preferences together.
 */
package com.ixrato.colormod;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.text.format.DateFormat;

import com.android.systemui.statusbar.policy.DateView;

import de.robv.android.xposed.XSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Test
    public void customItemsReachTheLunarDate() throws Throwable {
        Context context = RuntimeEnvironment.getApplication();
        ModuleLoader.load("com.android.systemui");
        DateView dateView = new DateView(context);
        dateView.updateClock();
        String shown = dateView.getText().toString();

        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // setup() takes the launcher activity through create, start and resume, so its preference
        // fragments exist for the lookups below.
        var screen = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity activity = screen.get();
        PreferenceFragment lunar = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.lunar_settings);
        PreferenceFragment solar = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.solar_settings);
        // Keys count from 0 but titles count from 1, e.g. custom_solar_item_0 is titled Custom
        // solar 1.
        for (int i = 0; i < 20; i++) {
            assertEquals("Custom lunar " + (i + 1), lunar.findPreference("custom_lunar_item_" + i).getTitle());
            assertEquals("Custom solar " + (i + 1), solar.findPreference("custom_solar_item_" + i).getTitle());
        }
        assertEquals(context.getString(R.string.setting_custom_solar_item_summary), lunar.findPreference("custom_lunar_item_0").getSummary());

        // On 5 March this is 0305 Fair, and the date text is then expected to end in just the
        // space and Fair.
        String item = DateFormat.format("MMdd", System.currentTimeMillis()) + " Fair";
        EditTextPreference solarItem = (EditTextPreference) solar.findPreference("custom_solar_item_2");
        solarItem.setText(item);
        ShadowLooper.idleMainLooper();
        assertEquals(item, solarItem.getSummary());
        assertEquals(shown + " Fair", dateView.getText().toString());
        // The stub reads the file named after the package plus _preferences, so this proves the
        // value was stored there.
        assertEquals(item, new XSharedPreferences(PackageHolder.packageName).getString("custom_solar_item_2", null));

        solarItem.setText("");
        ShadowLooper.idleMainLooper();
        assertEquals(context.getString(R.string.setting_custom_solar_item_summary), solarItem.getSummary());
        assertEquals(shown, dateView.getText().toString());

        screen.destroy();
        ModuleLoader.editPreferences().putString("custom_lunar_item_1", "").putString("custom_solar_item_1", "").commit();
    }
}
