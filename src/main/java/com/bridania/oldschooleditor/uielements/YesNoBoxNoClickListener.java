/*
 * Click handler that turns each click on a message box's No button into a NavigationListener
 * onNext call.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class YesNoBoxNoClickListener implements View.OnClickListener
{
    private MessageBox host;
    private NavigationListener listener;

    YesNoBoxNoClickListener(MessageBox master, NavigationListener listener)
    {
        this.host=master;
        this.listener=listener;
    }
    @Override
    public final void onClick(View v) {
        listener.onNext();
    }
}
