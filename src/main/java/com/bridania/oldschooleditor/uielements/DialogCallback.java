package com.bridania.oldschooleditor.uielements;

/**
 * Callback interface for the colour picker's copy buttons and closing.
 */
public interface DialogCallback {

    /**
     * Gets the colour copied as RGBA.
     */
    void onRgba(String data);

    /**
     * Gets the colour copied as HSLA.
     */
    void onHsla(String data);

    /**
     * Gets the colour copied as hex.
     */
    void onHex(String data);

    /**
     * Called on Cancel and after each copy.
     */
    void onClose();
}
