/*
 * Copies the text of a tapped ListPopup row into the popup's EditText, which shows the current
 * choice.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class ListItemClickListener implements AdapterView.OnItemClickListener {
    private ListPopup popup;
    private EditText et;

    ListItemClickListener(ListPopup popup,EditText et){
        this.popup = popup;
        this.et = et;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View v, int i, long l) {
        /*
         * Set the selected text value in the EditText.
         */
        String text = ((TextView)v.findViewById(R.id.list_item_name)).getText().toString();
        // Only the shown text changes here. The row index is not used, and the adapter's
        // highlighted row is set separately by ListItemTouchListener.
        et.setText(text);
    }
}
