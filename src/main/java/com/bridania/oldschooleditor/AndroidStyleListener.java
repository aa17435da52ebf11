package com.bridania.oldschooleditor;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

/**
 * Android style button of the first-run dialog. It stores the Android interface style, which the
 * next start shows in the drawer layout, and the three editor colors that go with it.
 */
final class AndroidStyleListener implements DialogInterface.OnClickListener
{
    private MainActivity activity;

    AndroidStyleListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // first_run is written as false. Every key not written here keeps its current value.
        editor.putBoolean("first_run",false);

        editor.putString("interface",activity.getString(R.string.android_style));
        editor.putString("editor_background_color","White");
        editor.putString("editor_text_color","Black");
        editor.putString("editor_line_number_color","Magenta");

        // apply() writes in the background, but registered change listeners still hear about each
        // changed key.
        editor.apply();

        Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.layout_change_effect),Toast.LENGTH_LONG).show();

    }
}
