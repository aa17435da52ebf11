/*
 * Called by a ListPopup when its Cancel button is clicked, just before the popup is dismissed.
 */
package com.bridania.oldschooleditor.uielements;

public interface ListPopupCancelCallback {
    void onCancel();
}
