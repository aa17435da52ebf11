/*
 * Pressed feedback for the Yes button of a three-button message box: on finger down the given
 * TextView shows white text on black, and on finger up black text on light gray, with colors read
 * through the host box's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class YesNoCancelBoxYesTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    YesNoCancelBoxYesTouchListener(MessageBox master,TextView view)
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
        // Returning false leaves the touch to the view, so the Yes click listener still runs.
        return false;
    }
}
