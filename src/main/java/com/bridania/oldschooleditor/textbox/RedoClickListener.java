package com.bridania.oldschooleditor.textbox;

import com.bridania.oldschooleditor.uielements.ActionListener;

/**
 * Listener that performs a redo on the TextBox when triggered.
 */
final class RedoClickListener implements ActionListener {

    /**
     * The textbox in context.
     */
    private TextBox textBox;

    /**
     * Constructor.
     *
     * @param caller
     *         The textbox to redo on.
     */
    RedoClickListener(TextBox caller) {
        // Keeps the textbox so that onAction can reach its toolbar.
        this.textBox = caller;
    }

    @Override
    public final void onAction() {
        // Redo goes through the toolbar's action handler rather than straight to the undo stack.
        this.textBox.toolbar.actions.redo();
    }
}
