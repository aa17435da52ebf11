/*
 * Highlights the input box's Cancel button while it is touched and restores it on release, after
 * first clearing any highlight still on the OK button. The highlighted look is a black background
 * with white text. The normal look is a light gray background with black text.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class InputBoxCancelTouchHighlight implements View.OnTouchListener {

    private InputBox inputBox;
    private TextView ok;
    private TextView cancel;

    InputBoxCancelTouchHighlight(InputBox inputBox,TextView ok,TextView cancel){
        this.inputBox = inputBox;
        this.ok = ok;
        this.cancel = cancel;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // OK's white text is the only sign that it is still highlighted, so it is reset here to
        // keep just one button looking pressed.
        if(this.ok.getCurrentTextColor() == this.inputBox.context.getResources().getColor(R.color.WHITE)){
            this.ok.setBackgroundColor(this.inputBox.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.ok.setTextColor(this.inputBox.context.getResources().getColor(R.color.BLACK));
        }

        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            this.cancel.setBackgroundColor(this.inputBox.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.cancel.setTextColor(this.inputBox.context.getResources().getColor(R.color.BLACK));
        }
        else{
            this.cancel.setBackgroundColor(this.inputBox.context.getResources().getColor(R.color.BLACK));
            this.cancel.setTextColor(this.inputBox.context.getResources().getColor(R.color.WHITE));
        }

        // Returning false leaves the event unconsumed, so the view still handles it and the click
        // listener can fire.
        return false;
    }
}
