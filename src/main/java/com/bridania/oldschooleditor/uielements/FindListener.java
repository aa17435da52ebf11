package com.bridania.oldschooleditor.uielements;

/**
 * This is the callback interface for the Find/Replace dialog box.
 */
public interface FindListener {
    void onCancel ();
    /**
     * The last flag carries the state of the dialog's match_extended checkbox.
     */
    void onSearch(String searchText, boolean isMatchCase, boolean isMatchWord, boolean isMatchRegEx, boolean isExtendSelectionDownLeft);
}
