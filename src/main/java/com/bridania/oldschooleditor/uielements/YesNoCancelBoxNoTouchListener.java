/*
 * Pressed feedback for the No button of a three-button message box: the TextView passed in becomes
 * black with white text when pressed and light gray with black text when released, using the host
 * box's context for the colors.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class YesNoCancelBoxNoTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    YesNoCancelBoxNoTouchListener(MessageBox master,TextView view)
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
        // The touch is not consumed, so the view still processes it and the No click listener
        // fires.
        return false;
    }
}
