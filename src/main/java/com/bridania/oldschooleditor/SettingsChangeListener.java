/*
 * Reacts to every saved preference change. It marks Settings.settingsChanged and shows the
 * layout_change_effect notice for seven keys. For two keys it sets a pending flag on the
 * activity's preferences object instead of showing a notice.
 */
package com.bridania.oldschooleditor;

import android.content.SharedPreferences;
import android.widget.Toast;

final class SettingsChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
    private MainActivity activity;

    SettingsChangeListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        // This flag is set before the key checks, so any key, including keys not listed here,
        // counts as a change.
        Settings.settingsChanged = true;

        if(key.equals("editor_paging_enabled"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        if(key.equals("page_character_limit"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        // smooth_horizontal_scrolling sets wordWrapPending and editor_file_picker sets
        // filePickerPending; neither shows a toast.
        if(key.equals("smooth_horizontal_scrolling"))
            activity.preferences.wordWrapPending = true;

        if(key.equals("editor_file_picker"))
            activity.preferences.filePickerPending = true;

        if(key.equals("word_wrap"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        if(key.equals("interface"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        if(key.equals("vertical_scrollbar_size"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        if(key.equals("edittext_frame"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        if(key.equals("firebase_optin"))
            Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

        // The tab size notice appears only when tabChar is exactly "Tab"; for any other value the
        // change is silent.
        if(key.equals("editor_tab_size"))
        {
            if(activity.preferences.tabChar.equals("Tab"))
                Toast.makeText(activity.getApplicationContext(),activity.getResources().getString(R.string.tab_preference_changes),Toast.LENGTH_LONG).show();
        }
    }
}
