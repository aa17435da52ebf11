/*
 * Answers the app-exit prompt that confirmExit builds. Yes finishes the activity together with the
 * activities below it in its task, and No dismisses the prompt and clears the pending exit so that
 * a later finishSave does not show it again.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.os.Build;

import com.bridania.oldschooleditor.MainActivity;
import com.bridania.oldschooleditor.uielements.NavigationListener;

final class ExitConfirmHandler implements NavigationListener {

    private FileOperations fileActions;
    private MainActivity activity;

    ExitConfirmHandler(FileOperations fileActions, MainActivity activity) {
        this.fileActions = fileActions;
        this.activity = activity;
    }

    @Override
    public final void onPrevious() {
        fileActions.exitRequested = true;

        // From Lollipop, finishAndRemoveTask also takes the task off the recent-apps list; earlier
        // versions only finish.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.finishAffinity();
            activity.finishAndRemoveTask();
        } else {
            activity.finishAffinity();
            activity.finish();
        }
    }

    @Override
    public final void onNext() {
        fileActions.editorState.exitPrompt.dismiss();
        fileActions.exitRequested = false;
    }
}
