package com.bridania.oldschooleditor.textbox;

/**
 * Callback interface for the TextBox.
 */
public interface TextBoxCallback {
    /**
     * Takes no arguments, so implementations read any state they need themselves.
     */
    void onUpdate();
}
