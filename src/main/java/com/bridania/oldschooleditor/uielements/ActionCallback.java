/*
 * Callback with one no-argument method, onConfirm, for a confirmed action.
 */
package com.bridania.oldschooleditor.uielements;

public interface ActionCallback
{
    void onConfirm();
}
