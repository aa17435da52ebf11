/*
 * Yes-button handler for a three-button message box: each click calls the ToolbarActionListener's
 * onFirstClick, passing along the clicked view.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class YesNoCancelBoxYesClickListener implements View.OnClickListener
{
    private MessageBox host;
    private ToolbarActionListener listener;

    YesNoCancelBoxYesClickListener(MessageBox master, ToolbarActionListener listener)
    {
        this.host=master;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v) {
        listener.onFirstClick(v);
    }
}
