package com.bridania.oldschooleditor;

import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.NavigationListener;

/**
 * Yes/No handler for the replace-all confirmation: onPrevious is "yes" and onNext is "no".
 */
final class ReplaceAllListener implements NavigationListener {

    private MainActivity activity;

    ReplaceAllListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Replaces all matches of the search pattern once confirmed
     */
    @Override
    public final void onPrevious() {
        activity.viewState.messageBox.dismiss();
        boolean replaced = false;
        // Captured before any edit. In single-page mode it is the page index the replaced text is
        // written back to.
        int currentPage = activity.textBox.getCurrentPage();
        activity.textBox.beginBatchEdit();
        // An empty term gives the pattern "" (regex), \Q\E (plain) or \b\Q\E\b (whole word).
        if (activity.searchPattern.pattern().matches("|\\\\Q\\\\E|\\\\b\\\\Q\\\\E\\\\b")) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_blanks), Toast.LENGTH_SHORT).show();
            activity.textBox.endBatchEdit();
            return;
        }

        // All-pages mode fetches each page index from 0 to getPageCount - 1 with getPage and
        // replaces it whole. The first failure stops the loop and reports that index.
        if (activity.textBox.globalScope) {
            // getPage reads the stored pages, so edits on the shown page are committed first.
            activity.textBox.ensurePagesLoaded();
            for (int i = 0; i < activity.textBox.getPageCount(); ++i) {
                try {
                    String page = activity.textBox.getPage(i);
                    // The findFrom result serves only as a test. replaced records that at least one
                    // replacement happened.
                    if (activity.findFrom(activity.searchPattern, page, 0) != null && activity.found) {
                        replaced = true;
                        String replacedPage = activity.searchPattern.matcher(page).replaceAll(activity.replacementText);
                        activity.textBox.setPage(i, replacedPage);
                    }
                } catch (Exception exp) {
                    Toast.makeText(activity.getApplicationContext(), exp + " :" + activity.getResources().getString(R.string.replace_operation_error) + " " + i, Toast.LENGTH_LONG).show();
                    break;
                }
            }
        } else {
            // Single-page mode runs replaceAll over the whole content and writes the result back
            // with setPage at currentPage.
            String replaceWholeText = activity.textBox.getPageText();
            try {
                if (activity.findFrom(activity.searchPattern, replaceWholeText, 0) != null && activity.found) {
                    replaced = true;
                    replaceWholeText = activity.searchPattern.matcher(replaceWholeText).replaceAll(activity.replacementText);
                    activity.textBox.setPage(currentPage, replaceWholeText);
                }
            } catch (Exception exp) {
                Toast.makeText(activity.getApplicationContext(), exp + " :" + activity.getResources().getString(R.string.operation_error), Toast.LENGTH_LONG).show();
            }
        }

        // Closes the batch opened before the replacements.
        activity.textBox.endBatchEdit();
        // The final message depends only on whether any text matched, not on how many replacements
        // were made.
        if (!replaced) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_occurrences), Toast.LENGTH_SHORT).show();
        } else {
            // setPage changes only the stored pages, so the shown page is reloaded here.
            activity.textBox.reloadCurrentPage();
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.all_occurrences), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Closes the message box without replacing
     */
    @Override
    public final void onNext() {
        activity.viewState.messageBox.dismiss();
    }
}
