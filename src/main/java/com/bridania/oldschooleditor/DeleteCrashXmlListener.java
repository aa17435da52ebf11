package com.bridania.oldschooleditor;

import android.content.DialogInterface;

/**
 * Dialog click listener. The dialog and the button index are ignored.
 */
final class DeleteCrashXmlListener implements DialogInterface.OnClickListener
{
    private MainActivity activity;

    DeleteCrashXmlListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        android.support.v4.media.b.deleteCrashXML();
    }
}
