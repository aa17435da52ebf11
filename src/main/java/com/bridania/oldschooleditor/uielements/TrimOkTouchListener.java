/*
 * Pressed feedback for the trim dialog's OK button: while the finger is down the given TextView
 * shows white text on black, and when it lifts it goes back to black text on light gray, with
 * colors taken from the dialog's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class TrimOkTouchListener implements View.OnTouchListener
{
    private TrimDialog owner;
    private TextView view;

    TrimOkTouchListener(TrimDialog owner, TextView view)
    {
        this.owner=owner;
        this.view=view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            view.setBackgroundColor(this.owner.context.getResources().getColor(R.color.BLACK));
            this.view.setTextColor(this.owner.context.getResources().getColor(R.color.WHITE));
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.view.setBackgroundColor(this.owner.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.view.setTextColor(this.owner.context.getResources().getColor(R.color.BLACK));
        }
        // Not consuming the touch lets the view go on to deliver its click to the OK handler.
        return false;
    }
}
