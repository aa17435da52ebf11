package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.NavigationListener;

/**
 * Delete page confirmation handler. "Yes" deletes the current page and closes; "no" only closes
 * and leaves the page unchanged.
 */
final class PromptListener implements NavigationListener {

    private MainActivity activity;

    PromptListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Deletes the current page and closes the panel
     */
    @Override
    public final void onPrevious() {
        activity.textBox.deleteCurrentPage();
        // A deleted page is an edit that Save must write.
        activity.textBox.modified = true;
        activity.textBox.justSaved = false;
        activity.viewState.deletePageBox.dismiss();
    }

    /**
     * Closes the panel
     */
    @Override
    public final void onNext() {
        activity.viewState.deletePageBox.dismiss();
    }
}
