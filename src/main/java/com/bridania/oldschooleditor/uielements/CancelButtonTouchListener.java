package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class listens to touch events on CANCEL button of FindDialog.
 * On button press, we have to give a visual feedback to user that
 * button has been pressed, so we invert the colors and on button
 * release restore it.
 */
final class CancelButtonTouchListener implements View.OnTouchListener {

    private FindDialog dialog;

    /**
     * The OK and CANCEL button references.
     */
    private TextView okButton;
    private TextView cancelButton;

    /**
     * Constructor.
     */
    CancelButtonTouchListener(FindDialog dialog, TextView okButton, TextView cancelButton) {
        // Argument order matters: okButton comes first and cancelButton second, as FindDialog
        // passes them.
        this.dialog = dialog;
        this.okButton = okButton;
        this.cancelButton = cancelButton;
    }

    /**
     * White text marks a button shown as pressed, so a stale pressed look on OK is cleared before
     * CANCEL is recolored.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // If previously the other button was being pressed, undo
        // that operation.
        if (okButton.getCurrentTextColor() == this.dialog.context.getResources().getColor(R.color.WHITE)) {
            // Invert the colors.
            this.okButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.okButton.setTextColor(this.dialog.context.getResources().getColor(R.color.BLACK));
        }

        // ACTION_UP restores the normal colors. Any other action, including move and cancel, shows
        // the pressed colors.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Restore cancel button's colors.
            this.cancelButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.cancelButton.setTextColor(this.dialog.context.getResources().getColor(R.color.BLACK));
        } else {
            // Invert cancel button's color.
            this.cancelButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.BLACK));
            this.cancelButton.setTextColor(this.dialog.context.getResources().getColor(R.color.WHITE));
        }

        // Returning false lets the click listener from setListener handle the tap.
        return false;
    }
}
