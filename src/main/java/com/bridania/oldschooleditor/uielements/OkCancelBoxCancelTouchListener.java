/*
 * Pressed feedback for a message box's Cancel button: on finger down the TextView given at
 * construction turns black with white text, and on finger up it returns to light gray with black
 * text, with colors looked up through the host box's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class OkCancelBoxCancelTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    OkCancelBoxCancelTouchListener(MessageBox master,TextView view)
    {
        this.host=master;
        this.highlightView=view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.BLACK));
            highlightView.setTextColor(this.host.context.getResources().getColor(R.color.WHITE));
        }
        else if(event.getAction() == MotionEvent.ACTION_UP)
        {
            highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.LIGHT_GRAY));
            highlightView.setTextColor(this.host.context.getResources().getColor(R.color.BLACK));
        }
        // Returning false leaves the touch unconsumed, so the view still handles it and its click
        // listener fires.
        return false;
    }
}
