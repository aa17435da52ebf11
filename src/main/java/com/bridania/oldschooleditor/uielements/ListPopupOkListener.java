/*
 * On OK, stores the highlighted row as the committed choice and reports its index to the callback.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class ListPopupOkListener implements View.OnClickListener  {
    private ListPopup popup;
    private ListPopupSelectionCallback callback;

    ListPopupOkListener(ListPopup popup,ListPopupSelectionCallback callback){
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.popup.adapter.commitSelection();
        // The index comes from the row's text in the full item list. It falls back to the initial
        // selection, or else -1. The popup stays open.
        this.callback.onSelected(this.popup.adapter.resolveSelectedIndex());
    }
}
