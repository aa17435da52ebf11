package com.bridania.oldschooleditor.uielements;

final class EnumSwitchMap
{
    static final int[] ordinalMap;
    static
    {
        ButtonType.values();
        // One slot per ButtonType field. A slot stays 0 when its field is missing, so 0 means no
        // match and found entries hold 1 to 4.
        ordinalMap = new int[4];
        // Each constant is read so a missing one is skipped instead of failing the whole map
        try{
            int text = ButtonType.text;
            ordinalMap[0] = 1;
        }
        catch(NoSuchFieldError e) {}
        try{
            int image = ButtonType.image;
            ordinalMap[1] = 2;
        }
        catch(NoSuchFieldError e) {}
        try{
            int spinner = ButtonType.spinner;
            ordinalMap[2] = 3;
        }
        catch(NoSuchFieldError e) {}
        try{
            int progbar = ButtonType.progbar;
            ordinalMap[3] = 4;
        }
        catch(NoSuchFieldError e) {}
    }
}
