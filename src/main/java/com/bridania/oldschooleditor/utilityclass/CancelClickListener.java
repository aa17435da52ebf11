package com.bridania.oldschooleditor.utilityclass;

import android.view.View;

/**
 * Cancel of the file dialog: closes it without opening or saving.
 */
final class CancelClickListener implements View.OnClickListener {

    private FileOperations fileActions;

    CancelClickListener(FileOperations fileActions) {
        this.fileActions = fileActions;
    }

    @Override
    public final void onClick(View view) {
        fileActions.editorState.dialog.dismiss();
        fileActions.cancelSave();
    }
}
