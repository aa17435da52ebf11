package com.bridania.oldschooleditor;

import android.view.MotionEvent;
import android.view.View;

import com.bridania.oldschooleditor.uielements.TextButton;

/**
 * Gives a TextButton its press highlight. It colours the stored button, not the view passed to
 * onTouch.
 */
final class TextButtonPressListener implements View.OnTouchListener {

    private MainActivity activity;
    private TextButton button;

    TextButtonPressListener(MainActivity activity, TextButton button) {
        this.activity = activity;
        this.button = button;
    }

    /**
     * Invoked when a TextButton is Touched
     * @param view the touched button
     * @param event associated with touch
     * @return Touch event handled or not
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            button.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            button.setTextColor(activity.getResources().getColor(R.color.WHITE));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            button.setBackgroundColor(activity.getResources().getColor(R.color.LIGHT_GRAY));
            button.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }
        // Returning false lets the button still receive its click.
        return false;
    }
}
