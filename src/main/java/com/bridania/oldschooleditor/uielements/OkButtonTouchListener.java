package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class listens to touch events on OK button of FindDialog. On
 * button press, we have to give a visual feedback to user that
 * button has been pressed, so we invert the colors and on button
 * release restore it.
 */
final class OkButtonTouchListener implements View.OnTouchListener {

    private FindDialog dialog;

    /**
     * The CANCEL and OK button references.
     */
    private TextView cancelButton;
    private TextView okButton;

    /**
     * Constructor.
     */
    OkButtonTouchListener(FindDialog dialog, TextView cancelButton, TextView okButton) {
        // Argument order matters: cancelButton comes first and okButton second, as FindDialog
        // passes them.
        this.dialog = dialog;
        this.cancelButton = cancelButton;
        this.okButton = okButton;
    }

    /**
     * White text marks a button shown as pressed, so a CANCEL button still showing pressed is
     * reset first to light gray with black text.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // If previously the other button was being pressed, undo
        // that operation.
        if (this.cancelButton.getCurrentTextColor() == this.dialog.context.getResources().getColor(R.color.WHITE)) {
            // Invert the colors.
            this.cancelButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.cancelButton.setTextColor(this.dialog.context.getResources().getColor(R.color.BLACK));
        }

        // ACTION_UP restores the normal colors. Any other action, including move and cancel, shows
        // the pressed colors: black background and white text.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Restore ok button's colors.
            this.okButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.okButton.setTextColor(this.dialog.context.getResources().getColor(R.color.BLACK));
        } else {
            // Invert ok button's color.
            this.okButton.setBackgroundColor(this.dialog.context.getResources().getColor(R.color.BLACK));
            this.okButton.setTextColor(this.dialog.context.getResources().getColor(R.color.WHITE));
        }

        // Let the system handle the button too.
        return false;
    }
}
