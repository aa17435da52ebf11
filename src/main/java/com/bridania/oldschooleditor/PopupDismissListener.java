/*
 * When a popup closes, puts the menu label it belongs to back to the unpressed look, transparent
 * with black text, and resets viewState.highlightedItemId to 0.
 */
package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.widget.PopupWindow;
import android.widget.TextView;

final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    private TextView textView;
    private MainActivity activity;

    PopupDismissListener(MainActivity activity,TextView tv)
    {
        this.activity = activity;
        textView = tv;
    }

    @Override
    public final void onDismiss()
    {
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(activity.getResources().getColor(R.color.BLACK));
        activity.viewState.highlightedItemId = 0;
    }
}
