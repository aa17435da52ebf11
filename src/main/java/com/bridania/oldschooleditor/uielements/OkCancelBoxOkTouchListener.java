/*
 * Pressed feedback for a message box's OK button, restyling the TextView passed in rather than the
 * touched view: black background and white text while the finger is down, light gray background
 * and black text once it lifts, using the host box's context for colors.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class OkCancelBoxOkTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    OkCancelBoxOkTouchListener(MessageBox master,TextView view)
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
        // False means the touch is not consumed, so normal view handling, including the click,
        // still happens.
        return false;
    }
}
