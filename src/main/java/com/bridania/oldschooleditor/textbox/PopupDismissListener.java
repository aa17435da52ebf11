/*
 * Closes the toolbar's trim dialog when it is cancelled, so no trim is applied to any page.
 */
package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.TrimCancelCallback;

final class PopupDismissListener implements TrimCancelCallback {
    private TextBox textBox;

    PopupDismissListener(TextBox mTextBox) {
        textBox = mTextBox;
    }

    @Override
    public final void onCancel() {
        textBox.toolbar.trimDialog.dismiss();
    }
}
