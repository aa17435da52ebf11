package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.CaseMode;
import com.bridania.oldschooleditor.uielements.Direction;

/**
 * Switch lookup tables for the Direction and CaseMode values.
 */
final class AlignmentSwitchMap {
    /**
     * Indexed by Direction ordinal. LEFT, RIGHT and LEFT_RIGHT map to 1, 2 and 3, and any other
     * slot stays 0.
     */
    static final int[] channelMap = new int[Direction.values().length];
    static final int[] caseModeMap;

    static {
        // Each entry catches NoSuchFieldError on its own, so a constant missing at run time leaves
        // only its own slot at 0.
        try {
            channelMap[Direction.LEFT.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            channelMap[Direction.RIGHT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            channelMap[Direction.LEFT_RIGHT.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        CaseMode.values();
        // Fixed slots 0, 1 and 2 stand for UPPER, LOWER and TITLE and hold 1, 2 and 3.
        caseModeMap = new int[3];
        try {
            int value = CaseMode.UPPER;
            caseModeMap[0] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int value = CaseMode.LOWER;
            caseModeMap[1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            int value = CaseMode.TITLE;
            caseModeMap[2] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
