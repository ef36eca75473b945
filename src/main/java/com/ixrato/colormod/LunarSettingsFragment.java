/*
 * Settings screen for twenty custom lunar text items stored as custom_lunar_item_0 to
 * custom_lunar_item_19. Each item's summary mirrors its saved text. Every change to one of these
 * keys is sent as a broadcast carrying the new value, so another process can pick it up without
 * reading the preference file.
 */
package com.ixrato.colormod;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

public class LunarSettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener {
    EditTextPreference lunarItemPref;
    public static LunarSettingsFragment newInstance() {
        LunarSettingsFragment fragment = new LunarSettingsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // World-readable mode lets other processes open the saved preference file.
        getPreferenceManager().setSharedPreferencesMode(Context.MODE_WORLD_READABLE);
        addPreferencesFromResource(R.xml.setting_custom_lunar);

        // Titles are numbered from one, so item 0 gets the label followed by 1. Empty or null text
        // keeps the summary from the XML resource.
        for (int i = 0; i < 20; i++) {
            lunarItemPref = (EditTextPreference) findPreference("custom_lunar_item_" + i);
            if (!("").equals(lunarItemPref.getText()) && (lunarItemPref.getText() != null)) {
                lunarItemPref.setSummary(lunarItemPref.getText());
            }
            lunarItemPref.setTitle(getString(R.string.custom_lunar) + " " + (i + 1));
        }
        // Registration here is paired with removal in onDestroy, so changes stop being handled
        // once the fragment is destroyed.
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
            if (key.equals("custom_lunar_item_" + i)) {
                lunarItemPref = (EditTextPreference) findPreference("custom_lunar_item_" + i);
                if (("").equals(lunarItemPref.getText())||(lunarItemPref.getText() == null)) {
                    lunarItemPref.setSummary(getString(R.string.setting_custom_solar_item_summary));
                    intent.putExtra("custom_lunar_item_" + i,"");
                } else {
                    lunarItemPref.setSummary(lunarItemPref.getText());
                    intent.putExtra("custom_lunar_item_" + i,lunarItemPref.getText());
                }
                getActivity().sendBroadcast(intent);
                break;
            }
        }

    }
}
