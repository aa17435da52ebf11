/*
 * Drives the quick toolbar buttons. Touch events repaint a button to show it pressed, and clicks
 * dispatch by view id either to the file manager for open, save and save-as, or to the text box
 * for cut, copy, paste, undo, redo and tab insertion. The same instance serves as both the touch
 * and click listener.
 */
package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

final class QuickToolbarListener implements View.OnClickListener, View.OnTouchListener {

    private MainActivity activity;

    QuickToolbarListener(MainActivity activity) {
        this.activity = activity;
    }


    /**
     * Invoked when a Quick Toolbar Button is Touched
     * @param view the touched button
     * @param event associated with touch
     * @return Touch event handled or not
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // ACTION_DOWN draws the button inverted, white on black; every other action, including
        // move, up and cancel, restores black text on a transparent background.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TextView textView = (TextView)view;
            textView.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            textView.setTextColor(activity.getResources().getColor(R.color.WHITE));
        } else {
            TextView textView = (TextView)view;
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }
        // Returning false leaves the event unconsumed, so the view still processes it and its
        // click listener fires on release.
        return false;
    }

    /**
     * Invoked when a Quick Toolbar Button is Clicked
     * @param view the clicked button
     */
    @Override
    public final void onClick(View view) {
        // An id without a case falls to default and does nothing, so a new toolbar button also
        // needs its own case here.
        switch (view.getId()) {
            case R.id.quick_toolbar_open:
                activity.fileManager.openFile();
                break;
            case R.id.quick_toolbar_save:
                activity.fileManager.saveFile();
                break;
            case R.id.quick_toolbar_save_as:
                activity.fileManager.saveFileAs();
                break;
            case R.id.quick_toolbar_cut:
                activity.textBox.cutText();
                break;
            case R.id.quick_toolbar_copy:
                activity.textBox.copyText();
                break;
            case R.id.quick_toolbar_paste:
                activity.textBox.pasteText();
                break;
            case R.id.quick_toolbar_undo:
                activity.textBox.undo();
                break;
            case R.id.quick_toolbar_redo:
                activity.textBox.redo();
                break;
            case R.id.quick_toolbar_tab:
                activity.textBox.insertTab();
                break;
            default:
                break;
        }
    }
}
