package com.bridania.oldschooleditor;

import android.content.DialogInterface;

/**
 * Dialog click listener. The dialog and the button index are ignored.
 * OK of the recovery dialog: deletes Crash.xml; onCreate loads the recovery file itself.
 */
final class RecoveryDialogListener implements DialogInterface.OnClickListener
{
    private MainActivity activity;

    RecoveryDialogListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        android.support.v4.media.ConnectionCallback.deleteCrashXML();
    }
}
