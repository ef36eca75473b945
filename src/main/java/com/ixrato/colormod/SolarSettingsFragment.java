/*
 * Settings screen for twenty custom solar text items keyed custom_solar_item_0 through
 * custom_solar_item_19. The summaries show the saved texts. A change to any of these keys is
 * broadcast with its new value, so another process receives it without reading the preference
 * file.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class SolarSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    EditTextPreference solarItemPref;
    public static SolarSettingsFragment newInstance() {
        SolarSettingsFragment fragment = new SolarSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // World-readable mode lets other processes open the saved preference file.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
        addPreferencesFromResource(R.xml.setting_custom_solar);

        // Titles count from one, so index 5 is shown as the label followed by 6. An empty or null
        // text leaves the summary from the XML resource.
        for (int i = 0; i < 20; i++) {
            solarItemPref = (EditTextPreference) findPreference("custom_solar_item_" + i);
            if (!("").equals(solarItemPref.getText()) && (solarItemPref.getText() != null)) {
                solarItemPref.setSummary(solarItemPref.getText());
            }
            solarItemPref.setTitle(getString(R.string.custom_solar) + " " + (i + 1));
        }
        // This listener is removed again in onDestroy, so changes stop being handled after the
        // fragment is destroyed.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(getActivity()).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        Intent intent = new Intent("com.example.xstatusbarlunardate.SETTING_CHANGED");
        for (int i = 0; i < 20; i++) {
            if (key.equals("custom_solar_item_" + i)) {
                solarItemPref = (EditTextPreference) findPreference("custom_solar_item_" + i);
                if (("").equals(solarItemPref.getText())||(solarItemPref.getText() == null)) {
                    solarItemPref.setSummary(getString(R.string.setting_custom_solar_item_summary));
                    intent.putExtra("custom_solar_item_" + i,"");
                } else {
                    solarItemPref.setSummary(solarItemPref.getText());
                    intent.putExtra("custom_solar_item_" + i,solarItemPref.getText());
                }
                getActivity().sendBroadcast(intent);
                break;
            }
        }

    }
}
