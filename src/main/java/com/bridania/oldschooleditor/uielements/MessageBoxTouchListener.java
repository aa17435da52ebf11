/*
 * Gives a MessageBox OK button a pressed look. ACTION_DOWN sets a black background with white
 * text, and ACTION_UP restores light gray with black text.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class MessageBoxTouchListener implements View.OnTouchListener {
    private MessageBox owner;
    private TextView button;

    MessageBoxTouchListener(MessageBox owner, TextView button){
        this.owner = owner;
        this.button  = button;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Other actions, such as ACTION_MOVE or ACTION_CANCEL, change nothing, so a cancelled
        // touch leaves the button highlighted.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setBackgroundColor(this.owner.context.getResources().getColor(R.color.BLACK));
            this.button.setTextColor(this.owner.context.getResources().getColor(R.color.WHITE));
        }
        else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.button.setBackgroundColor(this.owner.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.button.setTextColor(this.owner.context.getResources().getColor(R.color.BLACK));
        }

        // Returning false lets the view still process the click.
        return false;
    }
}
