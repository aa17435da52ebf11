/*
 * Applies the encoding chosen in the encoding picker to the text box and shows its name in the
 * status bar, or tells the user the document already uses it. The picker is dismissed in each
 * case.
 */
package com.bridania.oldschooleditor;

import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.ListPopupSelectionCallback;

final class EncodingSelectListener implements ListPopupSelectionCallback {

    private MainActivity activity;

    EncodingSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when a list item is selected
     * @param selection the selected index
     */
    @Override
    public final void onSelected(int selection) {
        // The selection index is not used; the chosen encoding comes from
        // spinner.getSelectedEncoding().
        if (!activity.textBox.encoding.equals(activity.viewState.encodingPicker.getSelectedEncoding())) {
            String selectedEncoding = activity.viewState.encodingPicker.getSelectedEncoding();
            try {
                // The status label is set only after setEncoding returns, so if it throws, the
                // toast reports the error and the label keeps the old encoding name.
                activity.textBox.setEncoding(selectedEncoding);
                TextView encodingView = (TextView) activity.findViewById(R.id.encoding_text);
                encodingView.setText(activity.textBox.encoding);
            } catch (Exception exp) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.encoding_error), Toast.LENGTH_LONG).show();
                exp.printStackTrace();
            }
        } else {
            Toast.makeText(activity.getApplicationContext(), String.format("Already in %s", activity.textBox.encoding), Toast.LENGTH_LONG).show();
        }

        // Reached after success, failure and the already-selected case alike.
        activity.viewState.encodingPicker.dismiss();
    }
}
