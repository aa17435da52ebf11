/*
 * Three trim directions; copyValues returns a fresh array callers may change freely.
 */
package com.bridania.oldschooleditor.uielements;

public enum TrimMode
{
    LEFT,
    RIGHT,
    LEFT_RIGHT;
    public static TrimMode[] copyValues()
    {
        return TrimMode.values().clone();
    }
}
