package com.bridania.oldschooleditor;

import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.ListPopupSelectionCallback;

/**
 * Applies the chosen line ending to the document and the status bar.
 */
final class LineEndingSelectListener implements ListPopupSelectionCallback {

    private MainActivity activity;

    LineEndingSelectListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when a list item is selected
     * @param selection the selected index
     */
    @Override
    public final void onSelected(int selection) {
        TextView lineEndingView = (TextView) activity.findViewById(R.id.eol_text);

        // The endings entries are escaped labels, so "\\n" is a backslash followed by n. They are
        // mapped below to the real characters, and the newline in use is escaped to compare.
        String selected = activity.viewState.newlineSelector.options[selection];
        if (!activity.textBox.newline.replace("\r", "\\r").replace("\n", "\\n").equals(selected)) {
            // A label outside these three leaves newline and the status text unchanged but
            // still marks the document dirty.
            if (selected.equals("\\n")) {
                activity.textBox.newline = "\n";
                lineEndingView.setText(activity.getString(R.string.unixlinefeed));
            } else if (selected.equals("\\r\\n")) {
                activity.textBox.newline = "\r\n";
                lineEndingView.setText(activity.getString(R.string.windowslinefeed));
            } else if (selected.equals("\\r")) {
                activity.textBox.newline = "\r";
                lineEndingView.setText(activity.getString(R.string.maclinefeed));
            }

            // A changed line ending counts as an edit, and auto save resumes so it gets written.
            activity.textBox.modified = true;
            activity.textBox.justSaved = false;
        } else {
            Toast.makeText(activity.getApplicationContext(), String.format("Already in %s", lineEndingView.getText()), Toast.LENGTH_LONG).show();
        }

        activity.viewState.newlineSelector.dismiss();
    }
}
