package com.bridania.oldschooleditor;

import android.content.DialogInterface;

/**
 * Positive button handler that passes the stored permission and request code to requestPermission. The dialog's
 * own button id is ignored.
 */
final class ConfirmDialogListener implements DialogInterface.OnClickListener {

    private MainActivity activity;
    private String permission;
    private int requestCode;

    ConfirmDialogListener(final MainActivity activity, String permission, int requestCode) {
        this.activity = activity;
        this.permission = permission;
        this.requestCode = requestCode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        activity.requestPermission(permission, requestCode);
    }
}
