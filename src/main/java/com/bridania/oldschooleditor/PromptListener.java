package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.uielements.NavigationListener;

/**
 * Navigation panel handler. "Previous" steps back one page and closes; "next" only closes and
 * leaves the page unchanged.
 */
final class PromptListener implements NavigationListener {

    private MainActivity activity;

    PromptListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Moves to the previous page and closes the panel
     */
    @Override
    public final void onPrevious() {
        activity.textBox.previousPage();
        activity.viewState.navigationPanel.dismiss();
    }

    /**
     * Closes the panel
     */
    @Override
    public final void onNext() {
        activity.viewState.navigationPanel.dismiss();
    }
}
