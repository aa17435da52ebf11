/*
 * OK-button handler for TrimDialog: each click first commits the adapter's pending selection, then
 * hands the index the adapter resolves to the TrimSelectionListener.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class TrimOkClickListener implements View.OnClickListener
{
    private TrimSelectionListener listener;
    private TrimDialog owner;
    TrimOkClickListener(TrimDialog owner,TrimSelectionListener listener)
    {
        this.owner=owner;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v)
    {
        owner.adapter.commitSelection();
        listener.onIndexSelected(owner.adapter.resolveSelectedIndex());
    }
}
