/*
 * Cancel-button handler for a three-button message box: each click calls the
 * ToolbarActionListener's onThirdClick, which takes no view.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class YesNoCancelBoxCancelClickListener implements View.OnClickListener
{
    private MessageBox host;
    private ToolbarActionListener listener;

    YesNoCancelBoxCancelClickListener(MessageBox master, ToolbarActionListener listener)
    {
        this.host=master;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v) {
        listener.onThirdClick();
    }
}
