package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;

/**
 * OK of the file dialog. The file is the typed name in the listed folder; saveMode false opens it,
 * saveMode true saves the text under it.
 */
final class OkClickListener implements View.OnClickListener {

    private FileOperations fileActions;
    private TextView fileNameText;
    private TextView filePathText;
    private boolean saveMode;

    OkClickListener(FileOperations fileActions, TextView fileNameText, TextView filePathText, boolean saveMode, Context context) {
        this.fileActions = fileActions;
        this.fileNameText = fileNameText;
        this.filePathText = filePathText;
        this.saveMode = saveMode;
    }

    @Override
    public final void onClick(View view) {
        // filePathText shows the folder listDirectory listed last.
        Uri uri = Uri.fromFile(new File(filePathText.getText().toString(), fileNameText.getText().toString()));

        // Closed first: finishSave may go on to open another file dialog.
        fileActions.editorState.dialog.dismiss();

        if (saveMode) {
            fileActions.saveFile(uri);
        } else {
            fileActions.loadFile(uri);
        }
    }
}
