/*
 * Item-click handler that TrimDialog attaches to its list; it stores the dialog, and tapping a row
 * runs no code here.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;
import android.widget.AdapterView;

final class TrimItemClickListener implements AdapterView.OnItemClickListener
{
    private TrimDialog owner;
    TrimItemClickListener(TrimDialog owner)
    {
        this.owner=owner;
    }
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // No action on item click
    }
}
