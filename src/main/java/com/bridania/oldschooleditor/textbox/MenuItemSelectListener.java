/*
 * Applies the trim mode picked in the trim dialog to every stored page, then closes the dialog.
 */
package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.TrimMode;
import com.bridania.oldschooleditor.uielements.TrimSelectionListener;

final class MenuItemSelectListener implements TrimSelectionListener {
    private TextBox textBox;

    MenuItemSelectListener(TextBox mTextBox) {
        textBox = mTextBox;
    }

    @Override
    public final void onIndexSelected(int index) {
        // Commit pending edits first, because applyTrim rewrites stored pages rather than the
        // view; the reload then shows the trimmed text.
        textBox.ensurePagesLoaded();
        textBox.applyTrim(TrimMode.copyValues()[index]);
        textBox.reloadCurrentPage();
        textBox.toolbar.trimDialog.dismiss();
    }
}
