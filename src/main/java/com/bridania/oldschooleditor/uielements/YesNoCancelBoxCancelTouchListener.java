/*
 * Pressed feedback for the Cancel button of a three-button message box: finger down turns the
 * given TextView black with white text, and finger up restores light gray with black text, with
 * colors looked up through the host box's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class YesNoCancelBoxCancelTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    YesNoCancelBoxCancelTouchListener(MessageBox master,TextView view)
    {
        this.host=master;
        this.highlightView=view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            this.highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.BLACK));
            this.highlightView.setTextColor(this.host.context.getResources().getColor(R.color.WHITE));
        }
        else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.highlightView.setTextColor(this.host.context.getResources().getColor(R.color.BLACK));
        }
        // Returning false lets the view handle the touch too, so the Cancel click listener still
        // fires.
        return false;
    }
}
