package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.ActionListener;

/**
 * OK listener of the word count box: closes the box.
 */
final class WordCountOkListener implements ActionListener {

    /**
     * The textbox in context.
     */
    private TextBox textBox;

    /**
     * Constructor.
     *
     * @param caller
     *         The textbox whose toolbar holds the box.
     */
    WordCountOkListener(TextBox caller) {
        // Keeps the textbox so that onAction can reach its toolbar.
        this.textBox = caller;
    }

    @Override
    public final void onAction() {
        this.textBox.toolbar.wordCountBox.dismiss();
    }
}
