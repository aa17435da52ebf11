/*
 * Wraps a ListPopup offering the three line-ending labels read from string resources. The
 * constructor turns the current separator into an escaped focus label: a line feed gives the
 * two-character text \n, a carriage return gives \r, and any other value gives \r\n; a null
 * reference throws. The remaining methods forward to the popup, with the selection and dismiss
 * listeners becoming its OK and cancel callbacks.
 */
package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.bridania.oldschooleditor.R;

public final class NewlineSelector
{
    private ListPopup dialog;
    /**
     * Filled in constructor order: line feed, carriage return, then both together.
     */
    public String[] options=new String[3];
    public NewlineSelector(Context context, String reference)
    {
        options[0]=context.getResources().getString(R.string.linefeed);
        options[1]=context.getResources().getString(R.string.charreturn);
        options[2]=context.getResources().getString(R.string.charreturnlinefeed);
        String focus;
        if(reference.equals("\n"))
        {
            focus="\\n";
        }
        else if(reference.equals("\r"))
        {
            focus="\\r";
        }
        else
        {
            focus="\\r\\n";
        }
        dialog=new ListPopup(context, context.getResources().getString(R.string.newline_dialog),
            context.getResources().getString(R.string.newline), options, focus);
    }
    public final void showAt(View parent, int gravity, int x, int y)
    {
        // Places the list at the center of parent's window with no offset.
        dialog.showAt(parent, Gravity.CENTER, 0, 0);
    }
    public final boolean isShowing()
    {
        return dialog.isShowing();
    }
    public final void dismiss()
    {
        dialog.dismiss();
    }
    public final void setSelectionListener(ListPopupSelectionCallback okcallback)
    {
        dialog.setOkCallback(okcallback);
    }
    public final void setDismissListener(ListPopupCancelCallback cancelcallback)
    {
        dialog.setCancelCallback(cancelcallback);
    }
}
