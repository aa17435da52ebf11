/*
 * Computes the one-based line and column of the cursor and writes them to the status text each
 * time the text box reports a cursor change. When the text box keeps an index of line start
 * offsets (lineIndexed), the line is found by a binary search over lineOffsets; otherwise it comes
 * from the text layout. Both paths add lineNumberBase to the line. While a search is active, any
 * cursor change also clears matchSelected.
 */
package com.bridania.oldschooleditor;

import com.bridania.oldschooleditor.textbox.TextBoxCallback;

final class CursorPositionListener implements TextBoxCallback {

    private MainActivity activity;

    CursorPositionListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when the position of the cursor changes
     */
    @Override
    public final void onUpdate() {
        if (activity.textBox != null) {
            if (activity.textBox.getLayout() != null) {
                // The search relies on lineOffsets holding at least one offset in ascending order,
                // since the miss case reads lineOffsets.get(start) and start can stay 0.
                if (activity.textBox.lineIndexed) {
                    // Binary search of the cursor index in the line start offsets
                    int cursorIndex = activity.textBox.getSelectionStart();
                    int sz = activity.textBox.lineOffsets.size();
                    boolean found = false;
                    int start = 0;
                    int end = sz;
                    int mid = sz / 2;
                    // Narrows [start, end) until mid stops moving; start ends on the last line
                    // whose offset lies at or before the cursor. With offsets [0, 10, 25] and
                    // cursor 12: mid 1 gives start 1, mid 2 gives end 2, then mid stays 1 and the
                    // loop stops.
                    while (start < end) {
                        if (cursorIndex < activity.textBox.lineOffsets.get(mid)) {
                            end = mid;
                        } else {
                            if (cursorIndex <= activity.textBox.lineOffsets.get(mid)) {
                                found = true;
                                break;
                            }
                            start = mid;
                        }
                        int next = (end + start) / 2;
                        if (mid == next) {
                            break;
                        }
                        mid = next;
                    }

                    int column;
                    if (found) {
                        column = cursorIndex - activity.textBox.lineOffsets.get(mid);
                        start = mid;
                    } else {
                        column = cursorIndex - activity.textBox.lineOffsets.get(start);
                    }
                    // lineNumberBase shifts the line index to an absolute number. Both values are shown
                    // one-based.
                    String cursorPositionMessage = String.format("Line : %d   Col : %d", activity.textBox.lineNumberBase + start + 1, column + 1);
                    activity.viewState.cursorText.setText(cursorPositionMessage);
                } else {
                    int startSelection = activity.textBox.getSelectionStart();
                    int lineNumber = activity.textBox.getLayout().getLineForOffset(startSelection);
                    // The line comes from the selection start but the column from the selection
                    // end. A column below zero is raised to 0.
                    int column = activity.textBox.getSelectionEnd() - activity.textBox.getLayout().getLineStart(lineNumber);
                    if (column <= 0) {
                        column = 0;
                    }
                    String lineNumberStr = String.format("Line : %d   Col : %d", activity.textBox.lineNumberBase + lineNumber + 1, column + 1);
                    activity.viewState.cursorText.setText(lineNumberStr);
                }
            }
        }

        // Moving the cursor drops the selected match, so Replace in FindReplaceButtonListener
        // searches again instead of replacing the old match.
        if (activity.searchActive) {
            activity.matchSelected = false;
        }
    }
}
