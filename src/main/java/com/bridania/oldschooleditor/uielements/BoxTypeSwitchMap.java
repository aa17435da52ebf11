package com.bridania.oldschooleditor.uielements;

final class BoxTypeSwitchMap
{
    static final int[] cases;
    static
    {
        ButtonType.values();
        // One slot per ButtonType field. A slot stays 0 when its field is missing, so 0 means no
        // match and found entries hold 1 to 4.
        cases = new int[4];
        // Each constant is read so a missing one is skipped instead of failing the whole map
        try{
            int ok = ButtonType.OK;
            cases[0] = 1;
        }
        catch(NoSuchFieldError e) {}
        try{
            int okCancel = ButtonType.OK_CANCEL;
            cases[1] = 2;
        }
        catch(NoSuchFieldError e) {}
        try{
            int yesNo = ButtonType.YES_NO;
            cases[2] = 3;
        }
        catch(NoSuchFieldError e) {}
        try{
            int yesNoCancel = ButtonType.YES_NO_CANCEL;
            cases[3] = 4;
        }
        catch(NoSuchFieldError e) {}
    }
}
