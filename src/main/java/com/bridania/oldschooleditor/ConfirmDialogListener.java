package com.bridania.oldschooleditor;

import android.content.DialogInterface;

/**
 * Positive button handler that passes the stored permission and request code to saveAndProceed. The dialog's
 * own button id is ignored.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private MainActivity activity;
    private String message;
    private int which;

    ConfirmDialogListener(final MainActivity activity, String message, int which) {
        this.activity = activity;
        this.message = message;
        this.which = which;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.saveAndProceed(message, which);
    }
}
