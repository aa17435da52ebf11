/*
 * Closes the line ending selector on cancel, keeping the current newline and leaving the
 * document's saved state untouched.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.ListPopupCancelCallback;

final class LineEndingDismissListener implements ListPopupCancelCallback {

    private MainActivity activity;

    LineEndingDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when the list popup should be closed
     */
    @Override
    public final void onCancel() {
        activity.viewState.newlineSelector.dismiss();
    }
}
