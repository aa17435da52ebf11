/*
 * Receives the chosen item's index in the ListPopup's item list, which may be -1.
 */
package com.bridania.oldschooleditor.uielements;

public interface ListPopupSelectionCallback {
    void onSelected(int selectionIndex);
}
