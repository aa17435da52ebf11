/*
 * Forwards a Cancel click on an InputBox to the InputBoxListener given to InputBox.setCallback.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class InputBoxCancelListener implements View.OnClickListener {

    private InputBox inputBox;
    private InputBoxListener callback;

    InputBoxCancelListener(InputBox inputBox,InputBoxListener callback){
        this.inputBox = inputBox;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {

        // This listener does not dismiss the dialog, so the callback must call dismiss if it
        // should close.
        this.callback.onCancel();
    }
}
