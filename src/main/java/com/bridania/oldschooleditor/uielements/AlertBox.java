package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * The message box class, shown as a popup window with a title,
 * a message and an OK button.
 */
public final class AlertBox {

    /**
     * Window title caption.
     */
    private String title;

    /**
     * Title descriptive text.
     */
    private String message;

    /**
     * Context of the application.
     */
    Context context;


    /**
     * The popup window instance.
     */
    private PopupWindow popup;

    /**
     * The view corresponding to popup.
     */
    private View view;

    /**
     * Constructor.
     */
    public AlertBox(Context context, String title, String message) {
        this.title = title;
        this.message = message;
        this.context = context;

        // Get the dialog's layout.
        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Create the window instance.
        this.view = inflater.inflate(R.layout.alert_box, null);
        // The popup sizes itself to the inflated layout.
        this.popup = new PopupWindow(this.view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // A non-null background lets outside touches dismiss the popup on older Android releases,
        // where setOutsideTouchable alone is not enough.
        this.popup.setBackgroundDrawable(new BitmapDrawable());
        this.popup.setOutsideTouchable(true);
        // Focusable so that the popup receives key events such as Back.
        this.popup.setFocusable(true);

        // Set message box title and message.
        TextView text = (TextView) this.view.findViewById(R.id.alert_message_text);
        text.setText(message);
        text = (TextView) this.view.findViewById(R.id.alert_title_text);
        text.setText(title);
    }

    /**
     * This method displays the dialog, always centered.
     */
    public final void show(View rootView, int gravity, int x, int y) {
        // Show the popup.
        this.popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

        // Set listener for ok button.
        TextView ok = (TextView) this.view.findViewById(R.id.alert_box_ok);
        // The popup is always centered, whatever gravity, x and y say. The touch listener gives
        // pressed feedback only; OK acts on a click once setOkListener has attached a listener.
        ok.setOnTouchListener(new ButtonTouchHighlightListener(this, ok));
    }

    /**
     * Returns visibility status.
     */
    public final boolean isShowing() {
        return this.popup.isShowing();
    }

    /**
     * Closes the currently displayed popup.
     */
    public final void dismiss() {
        this.popup.dismiss();
    }

    /**
     * Sets the click listener for ok button.
     */
    public final void setOkListener(ActionListener listener) {
        TextView ok = (TextView) this.view.findViewById(R.id.alert_box_ok);
        // Replaces any earlier click listener. The touch listener set in show stays, because click
        // and touch listeners are kept separately.
        ok.setOnClickListener(new DialogClickListener(this, listener));
    }
}
