/*
 * Shows the settings screen, built from the preferences XML, whose values are stored in the
 * default SharedPreferences that PrefUtils also reads.
 */
package com.quavofen.liblittle;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Edits the notification preferences that MainLittleActivity.initPreference writes and MyService
 * reads.
 */
public class AppSettingsActivity extends PreferenceActivity {

    /**
     * addPreferencesFromResource is deprecated on PreferenceActivity, which is why the warning is
     * suppressed.
     */
    @Override
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
