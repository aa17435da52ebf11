/*
 * Gives the ListPopup Cancel button a pressed look. ACTION_DOWN sets a black background with white
 * text, and ACTION_UP restores light gray with black text.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class ListPopupCancelTouchListener implements View.OnTouchListener {
    private ListPopup popup;
    private TextView button;

    ListPopupCancelTouchListener(ListPopup popup,TextView button){
        this.popup = popup;
        this.button  = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions, such as ACTION_MOVE or ACTION_CANCEL, change nothing, so a touch
        // cancelled before release leaves the button highlighted.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setBackgroundColor(this.popup.context.getResources().getColor(R.color.BLACK));
            this.button.setTextColor(this.popup.context.getResources().getColor(R.color.WHITE));
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.button.setBackgroundColor(this.popup.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.button.setTextColor(this.popup.context.getResources().getColor(R.color.BLACK));
        }

        // Returning false lets the view still process the click.
        return false;
    }
}
