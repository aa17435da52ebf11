package com.bridania.oldschooleditor;

import android.widget.Toast;

/**
 * Self-rescheduling auto save run on activity.handler. It reposts itself after each run, even when
 * paused or failing, autoSaveInterval seconds later, so 30 becomes 30000 ms.
 */
final class AutoSaveTask implements Runnable {

    private MainActivity activity;

    AutoSaveTask(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Saves the currently open document periodically at given intervals
     * If there is no file path, an error is shown instead
     */
    @Override
    public final void run() {
        // Save file only if it holds unsaved changes
        if (!activity.textBox.justSaved) {
            if (activity.textBox.openUri != null) {
                // The flag is true only for the duration of the write.
                activity.textBox.autoSaveInProgress = true;
                // writeFile returns -1 on failure; any other value counts as success.
                int result = activity.fileManager.writeFile(activity.textBox.openUri);
                activity.textBox.autoSaveInProgress = false;

                // File writing successful; mark file as saved
                if (result != -1) {
                    activity.fileManager.finishSave(activity.textBox.openUri);
                    if (activity.textBox.notifyOnAutoSave) {
                        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auto_save_done), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // File writing failed; alert user
                    Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auto_save_error), Toast.LENGTH_LONG).show();
                }
            } else {
                // File path is null; show error message and do nothing
                Toast.makeText(activity.getApplicationContext(), activity.getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                // Without a file path nothing is written, but the task still reschedules.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.auto_save_error), Toast.LENGTH_LONG).show();
            }
        }

        // Call this task again after set interval in seconds
        activity.handler.postDelayed(this, activity.textBox.autoSaveInterval * 1000);
    }
}
