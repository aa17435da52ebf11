/*
 * Takes the replacement text typed into the replace panel, stores it ready for regex replacement,
 * and opens the replace bar.
 */
package com.bridania.oldschooleditor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.InputBoxListener;

import java.util.regex.Matcher;

final class ReplaceTextListener implements InputBoxListener {

    private MainActivity activity;

    ReplaceTextListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the replace bar with the given replacement text
     */
    @Override
    public final void onConfirm(String replaceText) {
        // With this set, a later search in FindOptionsListener reopens the replace dialog.
        activity.replaceBarVisible = true;

        String replacement = replaceText;
        // Escape sequences become real characters only when the last search enabled
        // allowSpecialChars.
        if (activity.viewState.textBox.allowSpecialChars) {
            replacement = MainActivity.unescapeSpecialChars(replacement);
        }

        // quoteReplacement escapes backslashes and dollar signs, so appendReplacement and
        // replaceAll insert the text literally and $1 is not read as a group.
        activity.replacementText = Matcher.quoteReplacement(replacement);
        // Without a selected match, a document search runs now with the current pattern.
        if (!activity.matchSelected) {
            activity.matcher = activity.findInDocument(activity.searchPattern);
        }

        LinearLayout replaceBar = (LinearLayout) activity.findViewById(R.id.replace_bar);
        replaceBar.setVisibility(View.VISIBLE);
        activity.viewState.replacePanel.dismiss();
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.replace_bar_open), Toast.LENGTH_SHORT).show();
    }

    /**
     * Invoked when the cancel button is clicked
     */
    @Override
    public final void onCancel() {
        activity.viewState.replacePanel.dismiss();
    }
}
