package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * This class handles highlight and unhighlight events of the button displayed in the dialog.
 */
final class ButtonTouchHighlightListener implements View.OnTouchListener {
    /**
     * Only the owner's context is read, to resolve colors.
     */
    private AlertBox owner;
    private TextView button;

    ButtonTouchHighlightListener(AlertBox owner,TextView button){
        this.owner = owner;
        this.button  = button;
    }

    /**
     * Callback method that highlights and  unhighlights the button when
     * touched or swiped on by the user.
     * @param v The view swiped or touched.
     * @param me The motion event representing the touch or swipe.
     * @return Always false, so the touch event is not consumed.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent me) {
        // ACTION_DOWN paints the pressed colors and ACTION_UP restores the idle ones; other
        // actions leave them as they are.
        if (me.getAction() == MotionEvent.ACTION_DOWN) {
            this.button.setBackgroundColor(this.owner.context.getResources().getColor(R.color.BLACK));
            this.button.setTextColor(this.owner.context.getResources().getColor(R.color.WHITE));
        }
        else if (me.getAction() == MotionEvent.ACTION_UP) {
            this.button.setBackgroundColor(this.owner.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.button.setTextColor(this.owner.context.getResources().getColor(R.color.BLACK));
        }

        // Returning false lets the button's click listener still fire.
        return false;
    }
}
