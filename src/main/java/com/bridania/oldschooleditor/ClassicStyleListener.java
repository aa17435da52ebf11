package com.bridania.oldschooleditor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Classic button of the first-run dialog. It stores first_run as false in default shared preferences
 * and leaves the interface preference as it is, so the classic layout stays.
 * apply() updates memory at once and writes to disk in the background.
 */
final class ClassicStyleListener implements DialogInterface.OnClickListener {

    private MainActivity mainActivity;

    ClassicStyleListener(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        SharedPreferences sharedPreferencesWindow = PreferenceManager.getDefaultSharedPreferences(mainActivity.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferencesWindow.edit();
        editor.putBoolean("first_run", false);
        editor.apply();
    }

}
