/*
 * Pressed feedback for a message box's Yes button: on press the supplied TextView shows white text
 * on black, and on release it returns to black text on light gray, with colors resolved via the
 * host box's context.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

//Listener to update style when buttons are pressed & unpressed
final class YesNoBoxYesTouchListener implements View.OnTouchListener
{
    private MessageBox host;
    private TextView highlightView;

    YesNoBoxYesTouchListener(MessageBox master, TextView view)
    {
        this.host=master;
        this.highlightView=view;
    }
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            this.highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.BLACK));
            this.highlightView.setTextColor(this.host.context.getResources().getColor(R.color.WHITE));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            this.highlightView.setBackgroundColor(this.host.context.getResources().getColor(R.color.LIGHT_GRAY));
            this.highlightView.setTextColor(this.host.context.getResources().getColor(R.color.BLACK));
        }
        // False keeps the touch unconsumed, so the view still reaches its Yes click listener.
        return false;
    }
}
