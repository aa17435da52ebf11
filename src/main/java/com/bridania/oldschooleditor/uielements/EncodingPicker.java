package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bridania.oldschooleditor.R;

/**
 * This class provides the popup dialog used to pick a particular
 * encoding scheme: US-ASCII, IBM437, ISO-8859-1 or UTF-8.
 */
public final class EncodingPicker {

    /**
     * List popup containing the list of file encodings supported
     * by the editor.
     */
    private ListPopup dialog;

    /**
     * List of text encoding schemes supported.
     */
    private String[] encodings = new String[4];

    /**
     * Constructor.
     */
    public EncodingPicker(Context context, String selected) {
        // Initialize the encodings array.
        this.encodings[0] = context.getResources().getString(R.string.encoding_usascii);
        // Array order is list order. The dialog's selected index is read back into this array, so
        // both must keep the same order.
        this.encodings[1] = context.getResources().getString(R.string.encoding_ibm437);
        this.encodings[2] = context.getResources().getString(R.string.encoding_iso88591);
        this.encodings[3] = context.getResources().getString(R.string.encoding_utf8);

        this.dialog = new ListPopup(context, context.getResources().getString(R.string.encoding_dialog_title), context.getResources().getString(R.string.options_menu_encoding), this.encodings, selected);
    }

    /**
     * Displays the dialog, always centered.
     */
    public final void show(View v, int gravity, int x, int y) {
        // The list is always centered, whatever gravity, x and y say.
        this.dialog.showAt(v, Gravity.CENTER, 0, 0);
    }

    /**
     * Check if currently the dialog is being displayed.
     */
    public final boolean isShowing() {
        return this.dialog.isShowing();
    }

    /**
     * Closes the currently displayed popup.
     */
    public final void dismiss() {
        this.dialog.dismiss();
    }

    /**
     * Sets the selection callback of the dialog.
     */
    public final void setSelectListener(ListPopupSelectionCallback selectListener) {
        this.dialog.setOkCallback(selectListener);
    }

    /**
     * Sets the cancel callback of the dialog.
     */
    public final void setCancelListener(ListPopupCancelCallback cancelListener) {
        this.dialog.setCancelCallback(cancelListener);
    }

    /**
     * Returns the selected file encoding value.
     */
    public final String getSelectedEncoding() {
        // A negative index means nothing was chosen, and null is returned.
        if (this.dialog.getSelectedIndex() >= 0) {
            return this.encodings[this.dialog.getSelectedIndex()];
        } else {
            return null;
        }
    }
}
