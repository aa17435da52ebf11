/*
 * Closes the action panel when its action fires; PanelCloseListener's onAction performs the same
 * dismiss.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.ActionListener;

final class PanelDismissListener implements ActionListener {

    private MainActivity activity;

    PanelDismissListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Closes the action panel
     */
    @Override
    public final void onAction() {
        activity.viewState.actionPanel.dismiss();
    }
}
