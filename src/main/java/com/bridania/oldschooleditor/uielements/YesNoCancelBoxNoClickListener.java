/*
 * No-button handler for a three-button message box: each click calls the ToolbarActionListener's
 * onSecondClick, passing along the clicked view.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class YesNoCancelBoxNoClickListener implements View.OnClickListener
{
    private MessageBox host;
    private ToolbarActionListener listener;

    YesNoCancelBoxNoClickListener(MessageBox master, ToolbarActionListener listener)
    {
        this.host=master;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v) {
        listener.onSecondClick(v);
    }
}
