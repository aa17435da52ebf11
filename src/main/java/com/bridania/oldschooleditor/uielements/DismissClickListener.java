/*
 * Click handler that closes its MessageBox by dismissing that box's popup window on every click.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    private MessageBox host;
    DismissClickListener(MessageBox master)
    {
        this.host=master;
    }
    @Override
    public final void onClick(View v)
    {
        this.host.popup.dismiss();
    }
}
