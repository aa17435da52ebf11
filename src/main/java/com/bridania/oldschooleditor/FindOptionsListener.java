package com.bridania.oldschooleditor;

import android.view.View;
import android.widget.HorizontalScrollView;

import com.bridania.oldschooleditor.uielements.FindListener;

import java.util.regex.Pattern;

/**
 * Builds searchPattern from the find panel options and selects the first match at or after the
 * cursor.
 */
final class FindOptionsListener implements FindListener {

    private MainActivity activity;

    FindOptionsListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when a search is initialized
     * @param searchTerm the String to search for
     * @param caseSensitive is the search case-sensitive
     * @param wholeWords is the search performed for whole words only
     * @param regex is the search term a regular expression
     * @param unescaped are escaped chars considered during match
     */
    @Override
    public final void onSearch(String searchTerm, boolean caseSensitive, boolean wholeWords, boolean regex, boolean unescaped) {
        // The options are kept on textBox because later steps read them, e.g. ReplaceTextListener
        // checks allowSpecialChars.
        activity.viewState.textBox.caseSensitive = caseSensitive;
        activity.viewState.textBox.wholeWords = wholeWords;
        activity.viewState.textBox.regex = regex;
        activity.viewState.textBox.allowSpecialChars = unescaped;

        activity.viewState.textBox.requestFocus();
        String searchWord = searchTerm;
        // In plain mode, escapes are resolved first and then the whole term is quoted, so "a.b"
        // matches only "a.b". In regex mode the term is used as typed, and wholeWords and
        // allowSpecialChars are ignored.
        if (!activity.viewState.textBox.regex) {
            if (activity.viewState.textBox.allowSpecialChars) {
                searchWord = MainActivity.unescapeSpecialChars(searchWord);
            }

            searchWord = Pattern.quote(searchWord);
            if (activity.viewState.textBox.wholeWords) {
                // Word boundaries on both sides, so "cat" does not match inside "concatenate".
                searchWord = String.format("\\b%s\\b", searchWord);
            }
        }

        // MULTILINE lets ^ and $ match at every line break. An invalid regex throws
        // PatternSyntaxException here, before searchActive is set.
        if (activity.viewState.textBox.caseSensitive) {
            activity.searchPattern = Pattern.compile(searchWord, Pattern.MULTILINE);
        } else {
            activity.searchPattern = Pattern.compile(searchWord, Pattern.MULTILINE | Pattern.CASE_INSENSITIVE);
        }

        activity.searchActive = true;
        HorizontalScrollView findStatus = (HorizontalScrollView) activity.parentLayout.findViewById(R.id.find_status_bar);
        findStatus.setVisibility(View.VISIBLE);

        String content = activity.textBox.getPageText();
        activity.gotoActive = false;

        if (activity.textBox.selectionPending) {
            activity.textBox.clearSelection();
        }
        // The search starts at the selection start, or at offset 0 when getSelectionStart reports
        // -1.
        int index = activity.textBox.getSelectionStart();
        if (index == -1) {
            index = 0;
        }
        activity.matcher = activity.findFrom(activity.searchPattern, content, index);
        // Only a match at or after the cursor is selected. Otherwise the search falls back to
        // findInDocument.
        if (activity.matcher != null && activity.found) {
            activity.textBox.setSelection(activity.matcher.start(), activity.matcher.end());
            activity.matchSelected = true;
        } else {
            activity.searchedPageText = content;
            activity.matcher = activity.findInDocument(activity.searchPattern);
        }

        // Keeps the replace dialog in step with the new search while the replace bar is open.
        if (activity.replaceBarVisible) {
            activity.showReplaceDialog();
        }
    }

    /**
     * Invoked when the cancel button is clicked
     */
    @Override
    public final void onCancel() {
        activity.viewState.findDialog.dismiss();
    }
}
