/*
 * Shows the settings screen, with the lunar and solar settings fragments in their containers.
 */
package com.ixrato.colormod;

import android.app.Activity;
import android.os.Bundle;

public class SettingsActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        // Adds the fragments only on a fresh start. After recreation the FragmentManager restores
        // them, and adding them again would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.lunar_settings, LunarSettingsFragment.newInstance())
                    .add(R.id.solar_settings, SolarSettingsFragment.newInstance())
                    .commit();
        }
    }
}
