/*
 * Cancel-button handler for TrimDialog: each click calls the TrimCancelCallback first, while the
 * popup is still showing, and then dismisses it.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class TrimCancelClickListener implements View.OnClickListener
{
    private TrimCancelCallback listener;
    private TrimDialog owner;
    TrimCancelClickListener(TrimDialog owner,TrimCancelCallback listener)
    {
        this.owner=owner;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v)
    {
        listener.onCancel();
        this.owner.dismiss();
    }
}
