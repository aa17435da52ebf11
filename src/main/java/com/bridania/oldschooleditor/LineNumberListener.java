/*
 * Parses the number typed into the go-to-line box and moves the text box to that line.
 */
package com.bridania.oldschooleditor;

import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.InputBoxListener;

final class LineNumberListener implements InputBoxListener {

    private MainActivity activity;

    LineNumberListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(String textValue) {
        try {
            // Empty, non-numeric or out-of-int-range input makes parseInt throw; that and any
            // exception from goToLine show the invalid-line toast. The panel stays open after
            // either outcome.
            int value = Integer.parseInt(textValue);
            activity.textBox.goToLine(value);
        } catch (Exception exp) {
            Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.invalid_line_number), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCancel() {
        activity.viewState.gotoPanel.dismiss();
    }
}
