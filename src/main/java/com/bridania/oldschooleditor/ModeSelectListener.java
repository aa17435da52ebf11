package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.ListPopupSelectionCallback;

final class ModeSelectListener implements ListPopupSelectionCallback {

    private MainActivity activity;

    ModeSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when a list item is selected
     * @param selection the selected index
     */
    @Override
    public final void onSelected(int selection) {
        // Index 1 turns all-pages mode on; any other index, including 0, turns it off.
        activity.textBox.globalScope = selection == 1;
        activity.viewState.scopePopup.dismiss();
    }
}
