package com.bridania.oldschooleditor.uielements;

import android.view.View;

/**
 * This is an event listener for the Find/Replace dialog box's Cancel button's click event.
 */
final class FindCancelListener implements View.OnClickListener {
    private FindDialog host;
    private FindListener callback;

    FindCancelListener(FindDialog host,FindListener callback){
        this.host = host;
        this.callback = callback;
    }

    /**
     * Event Handler for the Find/Replace dialog box's Cancel button's click event.
     * @param view The Cancel button.
     */
    @Override
    public final void onClick(View view) {
        // Only notifies the listener; closing the dialog is left to the onCancel implementation.
        this.callback.onCancel();
    }
}
