/*
 * Handles the case buttons of the action bar. A touch listener tints the pressed label. A click
 * listener applies upper, lower or sentence case to the text box, or hides the bar through
 * viewState.
 */
package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.uielements.CaseMode;

final class CaseButtonListener implements View.OnClickListener, View.OnTouchListener
{
    private MainActivity activity;

    CaseButtonListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // Only ACTION_DOWN gives the pressed look of white text on black. Every other action,
        // including move, up and cancel, puts back the transparent background and black text.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            tv.setTextColor(activity.getResources().getColor(R.color.WHITE));
        }

        else
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }

        // Returning false leaves the event to the view, so the click still reaches onClick.
        return false;
    }

    @Override
    public final void onClick(View v)
    {
        // Ids not listed here are ignored.
        switch(v.getId())
        {
            case R.id.action_bar_upper_case:
                activity.textBox.changeCase(CaseMode.UPPER_CASE);
                break;

            case R.id.action_bar_lower_case:
                activity.textBox.changeCase(CaseMode.LOWER_CASE);
                break;

            case R.id.action_bar_sentence_case:
                activity.textBox.changeCase(CaseMode.SENTENCE_CASE);
                break;

            case R.id.action_bar_hide:
                activity.viewState.setActionBarVisible(false);
                break;
        }
    }
}
