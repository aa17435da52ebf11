/*
 * Hosts the preferences screen. The activity sets up a toolbar with an up arrow that finishes it,
 * and the nested fragment fills the screen from preferences.xml. The static flags are shared with
 * other classes: onCreate sets settingsLoaded and SettingsChangeListener sets settingsChanged.
 */
package com.bridania.oldschooleditor;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bridania.oldschooleditor.utilityclass.EditorSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The preferences page.
 */

public class Settings extends AppCompatActivity
{
    /**
     * These flags are static, so they outlive this activity and can be set without a Settings
     * instance.
     */
    public static boolean settingsLoaded = false;
    public static boolean settingsChanged = false;
    public static boolean settingsSaved = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        // Analytics is created only when the user opted in through EditorSettings; otherwise
        // mFirebaseAnalytics stays null.
        boolean firebase_opted_in = EditorSettings.getInstance(this.getApplicationContext()).firebaseOptin;

        if(firebase_opted_in)
            mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Once setSupportActionBar has been called with a toolbar, getSupportActionBar returns
        // that bar, so the call here does not return null.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        settingsLoaded = true;

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Only the up arrow is handled here. It finishes the activity, returning to the screen
        // that started it.
        if (id != android.R.id.home)
        {
            return super.onOptionsItemSelected(item);
        }

        finish();
        return true;
    }

    /**
     * Shows the items of preferences.xml. The change listener is off while the items store their
     * defaults for keys not yet saved, so those first writes show no change notices.
     */
    public static class SettingsFragment extends PreferenceFragment
    {
        @Override
        public void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            EditorSettings settings = EditorSettings.getInstance(getActivity().getApplicationContext());
            settings.preferences.unregisterOnSharedPreferenceChangeListener(settings.preferenceListener);
            addPreferencesFromResource(R.xml.preferences);
            settings.preferences.registerOnSharedPreferenceChangeListener(settings.preferenceListener);
        }
    }
}
