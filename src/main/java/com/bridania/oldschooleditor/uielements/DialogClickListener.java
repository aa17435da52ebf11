/*
 * Click handler that forwards each click to the ActionListener given at construction, whatever
 * view was clicked.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class DialogClickListener implements View.OnClickListener
{
    private AlertBox owner;
    private ActionListener listener;
    DialogClickListener(AlertBox owner, ActionListener listener)
    {
        this.owner=owner;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v)
    {
        this.listener.onAction();
    }
}
