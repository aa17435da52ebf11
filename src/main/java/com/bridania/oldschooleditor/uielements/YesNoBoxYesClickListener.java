/*
 * Click handler that turns each click on a message box's Yes button into a NavigationListener
 * onPrevious call.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class YesNoBoxYesClickListener implements View.OnClickListener
{
    private MessageBox host;
    private NavigationListener listener;

    YesNoBoxYesClickListener(MessageBox master, NavigationListener listener)
    {
        this.host=master;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v) {
        listener.onPrevious();
    }
}
