/*
 * On each textbox change, shows the current page in the pager label.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.textbox.TextBoxListener;

final class PageNumberListener implements TextBoxListener {

    private MainActivity activity;

    PageNumberListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the current page number
     */
    @Override
    public final void onChange() {
            // The +1 turns the page index into a label that starts at 1, so index 0 shows as 1.
            activity.viewState.setPagerText(activity.textBox.getCurrentPage() + 1);
    }
}
