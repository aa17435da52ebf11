package com.bridania.oldschooleditor.uielements;

/**
 * Case changes of TextBox.changeCase, in the order of SwitchMaps.caseChange.
 */
public enum CaseMode
{
    ;
    public static final int LOWER_CASE = 1;
    public static final int UPPER_CASE = 2;
    public static final int SENTENCE_CASE = 3;
}
