package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.textbox.TextBoxListener;

final class CursorLineListener implements TextBoxListener {

    private MainActivity activity;

    CursorLineListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the current line number
     */
    @Override
    public final void onChange() {
            activity.viewState.setPagerText(activity.textBox.getCurrentPage() + 1);
    }
}
