package com.bridania.oldschooleditor.uielements;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class provides the dialog for the Find and Replace operation,
 * with a form holding the search options.
 */
public final class FindDialog {

    /**
     * Context in which the dialog will be created.
     */
    Context context;

    /**
     * The dialog instance.
     */
    private Dialog dialog;

    /**
     * The view instance.
     */
    View view;

    /**
     * Constructor.
     */
    public FindDialog(Context context) {
        // Initialize local data structures.
        this.context = context;

        // Get the dialog's layout.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.view = inflater.inflate(R.layout.find_dialog, null);

        // Add regex checked listener.
        CheckBox regex = (CheckBox) this.view.findViewById(R.id.match_regex);
        // Attached at construction, so the whole-word and extended boxes follow the regex box from
        // the first toggle.
        regex.setOnCheckedChangeListener(new RegexCheckListener(this));

        // Create the dialog.
        this.dialog = new Dialog(this.context);
        this.dialog.setContentView(this.view);
        // Back and outside touches do not close the dialog.
        this.dialog.setCancelable(false);

        // Make the window background and title divider transparent.
        if (this.dialog.getWindow() != null) {
            // No dimming behind the dialog and a transparent window, so only the inflated layout
            // is drawn.
            this.dialog.getWindow().setDimAmount(0);
            this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The title divider is looked up by its platform id name. getIdentifier gives 0 when
            // there is none, and the null check covers a missing view.
            int dividerId = this.context.getResources().getIdentifier("titleDivider", "id", "android");
            View divider = this.dialog.getWindow().getDecorView().findViewById(dividerId);
            if (divider != null) {
                divider.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        // Set the button touch listeners.
        TextView ok = (TextView) this.view.findViewById(R.id.input_box_ok);
        TextView cancel = (TextView) this.view.findViewById(R.id.input_box_cancel);
        // Touch listeners only recolor and return false, so the click listeners from setListener
        // still receive the taps. Each one gets the other button so it can reset that button's
        // pressed colors.
        ok.setOnTouchListener(new OkButtonTouchListener(this, cancel, ok));
        cancel.setOnTouchListener(new CancelButtonTouchListener(this, ok, cancel));
    }

    /**
     * This method displays the dialog.
     */
    public final void show() {
        // Show the dialog.
        this.dialog.show();
    }

    /**
     * Sets the callback listener that will listen to OK/Cancel events.
     */
    public final void setListener(FindListener listener) {
        TextView ok = (TextView) this.view.findViewById(R.id.input_box_ok);
        // Until this is called, the buttons change color but trigger nothing.
        ok.setOnClickListener(new FindSubmitListener(this, listener));

        TextView cancel = (TextView) this.view.findViewById(R.id.input_box_cancel);
        cancel.setOnClickListener(new FindCancelListener(this, listener));
    }

    /**
     * Returns visibility status.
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
}
