package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

/**
 * Pressed look for the OK and Cancel buttons of the file dialog.
 */
class OkTouchListener implements View.OnTouchListener {

    private TextView view;
    private Context context;

    OkTouchListener(FileOperations fileActions, TextView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // The button goes black with white text while held and back to light gray with black text
        // on release.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.setBackgroundColor(context.getResources().getColor(R.color.BLACK));
            view.setTextColor(context.getResources().getColor(R.color.WHITE));
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.setBackgroundColor(context.getResources().getColor(R.color.LIGHT_GRAY));
            view.setTextColor(context.getResources().getColor(R.color.BLACK));
        }
        // Returning false lets the click listener run after the restyle.
        return false;
    }
}
