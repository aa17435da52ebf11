package com.bridania.oldschooleditor.textbox;

import java.util.LinkedList;

/**
 * This class is a lightweight implementation of Undo/Redo stack
 * functionality, using linked lists to keep track of all the
 * operations done.
 */
final class UndoStack {

    /**
     * The undo stack comprising of linked list of objects
     * from EditAction class.
     */
    private LinkedList<EditAction> undoList;

    /**
     * A corresponding redo_stack to support redo of changes
     * undone by user.
     */
    private LinkedList<EditAction> redoList;

    /**
     * Keeps track of the number of elements to be stored in the undo stack.
     */
    private int capacity;

    /**
     * A reference to the TextBox object.
     */
    private TextBox textBox;

    /**
     * Constructor. The capacity always starts at 10.
     */
    public UndoStack(TextBox caller, int capacity) {
        this.textBox = caller;

        // Initialize the stacks.
        this.undoList = new LinkedList<>();
        this.redoList = new LinkedList<>();
        this.capacity = 10;
    }

    /**
     * Push another elemet into the Undo/Redo stack.
     */
    public final void push(EditAction element) {

        // Clear any previously saved redo data.
        this.redoList.clear();

        // Add current object to the undo stack.
        this.undoList.add(element);

        // Check if we have reached max stack capacity.
        while (this.undoList.size() > this.capacity) {
            // Drops the oldest edits first. The loop enforces a limit lowered by setCapacity in
            // full on the next push, and a capacity of 0 or less empties the list on every push.
            this.undoList.removeFirst();
        }
    }

    /**
     * Pops the most recent edit off the undo stack and pushes it
     * onto the redo stack. Returns null if there is nothing to undo.
     */
    public final EditAction undo() {
        // Returns null when there is nothing to undo, so callers must check. The popped record
        // moves to the redo list so that redo replays exactly this edit.
        if (this.undoList.size() != 0) {
            EditAction item = this.undoList.removeLast();
            this.redoList.add(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Redo the actions undone by the user.
     */
    public final EditAction redo() {
        if (this.redoList.size() != 0) {
            // pop off the most recent change from the redo stack
            EditAction item = redoList.removeLast();
            // Moving the record back lets it be undone again. A push in between clears the redo
            // list, so redo only replays edits undone since the last new edit.
            undoList.add(item);
            return item;
        } else {
            return null;
        }
    }

    /**
     * Sets the capacity for undo/redo stack.
     */
    public final void setCapacity(int maxSize) {
        // Takes effect on the next push; entries above the new limit stay until then.
        this.capacity = maxSize;
    }

    /**
     * This method clears both the undo buffer and redo buffer.
     */
    public final void clear() {
        this.undoList.clear();
        this.redoList.clear();
    }
}
