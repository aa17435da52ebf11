package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.widget.TextView;

/**
 * Pressed look for the Cancel button of the file dialog, the same as OK's.
 */
final class CancelTouchListener extends OkTouchListener {

    CancelTouchListener(FileOperations fileActions, TextView view, Context context) {
        super(fileActions, view, context);
    }
}
