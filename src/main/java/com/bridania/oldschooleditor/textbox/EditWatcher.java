package com.bridania.oldschooleditor.textbox;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * This customized TextWatcher class implements functionalities for
 * adding to undo stack, removing edit record etc. We just wanted to
 * create a new class for maintaining TextWatcher functions in one
 * place.
 */
final class EditWatcher implements TextWatcher {

    /**
     * Reference to source TextBox object.
     */
    private TextBox textBox;

    /**
     * The character sequences before and after any change in the
     * TextBox.
     */
    private CharSequence before;
    private CharSequence after;

    /**
     * Markers for the start and end of the modified region.
     */
    private int start, end;

    /**
     * The watcher triggers whenever there is a change in the
     * content.
     */
    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Take backup into 'before' buffer.
        if (!this.textBox.settingText) {
            // Skipped while textBox.settingText is set, so text set by the textbox itself creates
            // no undo record. Holds the replaced text, which is empty for a pure insertion.
            this.before = s.subSequence(start, start + count);
        }
    }

    /**
     * The watcher triggers whenever there is a change in the
     * content.
     */
    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Take backup into 'after' buffer.
        if (!this.textBox.settingText) {
            // Holds the inserted text, which is empty for a pure deletion. Together with before
            // and start it forms one undo record.
            this.after = s.subSequence(start, start + count);

            // Create undo stack record.
            EditAction current = new EditAction(this.textBox, start, this.before, this.after);

            // Save this entry to undo stack.
            this.textBox.undoManager.push(current);

            // Assign markers.
            this.start = start;
            // start and end bound the inserted text, which is the range checked for tabs
            // afterwards.
            this.end = start + count;
        }
    }

    /**
     * Marks the page as edited and handles added tabs and changed
     * newlines.
     */
    @Override
    public final void afterTextChanged(Editable content) {

        // Mark the current page as not saved.
        this.textBox.pagedText.markEdited(false);

        // Tab spans are applied only when the textbox has set hasTabs. Clearing the flag makes
        // later edits skip this until it is set again.
        if (this.after.toString().contains("\t") && this.textBox.hasTabs) {
            // Apply tab space replacements if any.
            this.textBox.applyTabSpans(content, this.start, this.end);
            this.textBox.hasTabs = false;
        }

        // The index holds absolute line starts, so any edit moves those after it.
        this.textBox.rebuildLineIndex();
    }

    /**
     * Constructor.
     */
    private EditWatcher(TextBox caller) {
        this.textBox = caller;
        this.start = 0;
        this.end = 0;
    }

    /**
     * Constructor.
     */
    EditWatcher(TextBox caller, byte unused) {
        this(caller);
    }
}
