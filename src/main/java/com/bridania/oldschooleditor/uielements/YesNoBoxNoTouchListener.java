/*
 * Pressed feedback for a message box's No button: finger down makes the TextView given at
 * construction black with white text, and finger up sets it back to light gray with black text,
 * reading colors through the host box's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class YesNoBoxNoTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    YesNoBoxNoTouchListener(MessageBox master, TextView view)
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
        } else if (event.getAction() == MotionEvent.ACTION_UP)
        {
            this.highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.highlightView.setTextColor(this.host.context.getResources().getColor(R.color.BLACK));
        }
        // Returning false leaves the event to the view, so the No click listener still runs.
        return false;
    }
}
