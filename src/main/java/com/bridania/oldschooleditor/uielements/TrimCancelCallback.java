/*
 * Called by TrimCancelClickListener just before it dismisses the trim dialog.
 */
package com.bridania.oldschooleditor.uielements;

public interface TrimCancelCallback
{
    void onCancel();
}
