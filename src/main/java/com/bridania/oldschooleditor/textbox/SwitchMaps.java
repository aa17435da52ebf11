package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.CaseMode;
import com.bridania.oldschooleditor.uielements.TrimMode;

/**
 * Switch lookup tables for the TrimMode and CaseMode values.
 */
final class SwitchMaps {
    /**
     * Indexed by TrimMode ordinal. LEFT, RIGHT and LEFT_RIGHT map to 1, 2 and 3, and any other
     * slot stays 0.
     */
    static final int[] trimMode = new int[TrimMode.values().length];
    static final int[] caseChange;

    static {
        // Each entry catches NoSuchFieldError on its own, so a constant missing at run time leaves
        // only its own slot at 0.
        try {
            trimMode[TrimMode.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            trimMode[TrimMode.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            trimMode[TrimMode.LEFT_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        CaseMode.values();
        // Fixed slots 0, 1 and 2 stand for LOWER_CASE, UPPER_CASE and SENTENCE_CASE and hold 1, 2
        // and 3.
        caseChange = new int[3];
        try {
            int value = CaseMode.LOWER_CASE;
            caseChange[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int value = CaseMode.UPPER_CASE;
            caseChange[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int value = CaseMode.SENTENCE_CASE;
            caseChange[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
