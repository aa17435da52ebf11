/*
 * Callbacks from an InputBox: OK passes the typed text, and Cancel passes nothing.
 */
package com.bridania.oldschooleditor.uielements;

public interface InputBoxListener {
    void onConfirm(String value);
    void onCancel();
}
