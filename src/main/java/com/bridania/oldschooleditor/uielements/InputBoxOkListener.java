/*
 * On an OK click, reads the input field's text and passes it to InputBoxListener.onConfirm.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;
import android.widget.EditText;

import com.bridania.oldschooleditor.R;

final class InputBoxOkListener implements View.OnClickListener {
    private InputBox inputBox;
    private InputBoxListener callback;

    InputBoxOkListener(InputBox inputBox,InputBoxListener callback){
        this.inputBox = inputBox;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The field is read at click time, so the value may be empty. The dialog is left open for
        // the callback to dismiss.
        EditText et = this.inputBox.contentView.findViewById(R.id.input_box_text);

        this.callback.onConfirm(et.getText().toString());
    }
}
