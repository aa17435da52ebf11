package com.bridania.oldschooleditor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Any dialog button given this listener stores first_run as false in default shared preferences.
 * apply() updates memory at once and writes to disk in the background.
 */
final class FirstRunDialogClickListener implements DialogInterface.OnClickListener {

    private MainActivity mainActivity;

    FirstRunDialogClickListener(MainActivity mActivity) {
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
