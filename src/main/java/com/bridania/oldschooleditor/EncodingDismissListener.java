/*
 * Closes the encoding picker popup when it reports a cancel, leaving the document's encoding as it
 * was.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.ListPopupCancelCallback;

final class EncodingDismissListener implements ListPopupCancelCallback {

    private MainActivity activity;

    EncodingDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when the list popup should be closed
     */
    @Override
    public final void onCancel() {
        activity.viewState.encodingPicker.dismiss();
    }
}
