package com.bridania.oldschooleditor.uielements;

/**
 * Button sets of a MessageBox, in the order of BoxTypeSwitchMap.cases.
 */
public enum ButtonType
{
    ;
    public static final int OK = 1;
    public static final int OK_CANCEL = 2;
    public static final int YES_NO = 3;
    public static final int YES_NO_CANCEL = 4;
}
