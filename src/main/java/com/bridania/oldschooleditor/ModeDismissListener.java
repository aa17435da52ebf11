/*
 * Closes the scope popup on cancel, keeping the current globalScope setting that
 * ModeSelectListener would otherwise change.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.ListPopupCancelCallback;

final class ModeDismissListener implements ListPopupCancelCallback {

    private MainActivity activity;

    ModeDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when the list popup should be closed
     */
    @Override
    public final void onCancel() {
        activity.viewState.scopePopup.dismiss();
    }
}
