package com.bridania.oldschooleditor.utilityclass;

import com.bridania.oldschooleditor.uielements.NavigationListener;

/**
 * Buttons of the unsaved-changes prompt shown by openFile: Yes saves first and opens once the
 * write is done, No opens at once.
 */
final class UnsavedChangesListener implements NavigationListener {

    private FileOperations fileActions;

    UnsavedChangesListener(FileOperations fileActions) {
        this.fileActions = fileActions;
    }

    @Override
    public final void onPrevious() {
        fileActions.editorState.unsavedChangesPrompt.dismiss();
        // Set before saveFile so finishSave opens the picker after the write.
        fileActions.pendingOpen = true;
        fileActions.saveFile();
    }

    @Override
    public final void onNext() {
        fileActions.editorState.unsavedChangesPrompt.dismiss();
        fileActions.openFilePicker();
    }
}
