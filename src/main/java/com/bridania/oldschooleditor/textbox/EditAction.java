package com.bridania.oldschooleditor.textbox;

/**
 * This class is a simple data object used to record individual
 * user edit data, to support Undo/Redo functionalities.
 */
final class EditAction {

    /**
     * The textbox on which associated action is done.
     */
    private TextBox textBox;

    /**
     * The start position in TextBox where this edit operation
     * was recorded.
     */
    final int start;

    /**
     * The character sequences before and after a particular
     * edit operation.
     */
    final CharSequence before;
    final CharSequence after;

    /**
     * Constructor.
     */
    public EditAction(TextBox caller, int positionOfChange, CharSequence pre, CharSequence post) {

        // Save the passed parameters.
        this.textBox = caller;
        // start is the offset of the change. before is the text replaced there and after the text
        // inserted; either is empty for a pure insertion or deletion.
        this.start = positionOfChange;
        this.before = pre;
        this.after = post;
    }
}
