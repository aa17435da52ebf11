package com.bridania.oldschooleditor.textbox;

/**
 * Receives callback for status change, and can be used to perform
 * related operation.
 */
public interface TextBoxListener {
    /**
     * PagedText.gotoPage calls this after it updates the textbox's line number base.
     */
    void onChange();
}
