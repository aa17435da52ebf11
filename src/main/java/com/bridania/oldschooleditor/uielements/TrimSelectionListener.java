/*
 * Receives the trim index resolved from the dialog adapter when OK is clicked.
 */
package com.bridania.oldschooleditor.uielements;

public interface TrimSelectionListener
{
    void onIndexSelected(int index);
}
