/*
 * Forwards an OK click on a MessageBox to its ActionCallback through onConfirm.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class MessageBoxOkListener implements View.OnClickListener {
    private MessageBox owner;
    private ActionCallback callback;

    MessageBoxOkListener(MessageBox owner, ActionCallback callback){
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        // The box is not dismissed here; the callback must do that.
        this.callback.onConfirm();
    }
}
