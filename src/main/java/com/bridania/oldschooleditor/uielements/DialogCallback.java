package com.bridania.oldschooleditor.uielements;

/**
 * Callback interface for dialog entries and acceptance.
 */
public interface DialogCallback {

    /**
     * Represents the first entry.
     */
    void onFirst(String data);

    /**
     * Represents the second entry.
     */
    void onSecond(String data);

    /**
     * Represents the third entry.
     */
    void onThird(String data);

    /**
     * Called on acceptance.
     */
    void onAccept();
}
