/*
 * Handles a ListPopup Cancel click by running the callback and then dismissing the popup.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class ListPopupCancelClickListener implements View.OnClickListener {
    private ListPopup popup;
    private ListPopupCancelCallback callback;

    ListPopupCancelClickListener(ListPopup popup,ListPopupCancelCallback callback){
        this.popup = popup;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // commitSelection is not called, so savedView is kept and showAt restores the last
        // committed row.
        this.callback.onCancel();
        this.popup.dismiss();
    }
}
