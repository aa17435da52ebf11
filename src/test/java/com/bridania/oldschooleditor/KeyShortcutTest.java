/*
 * Drives hardware keyboard shortcuts by dispatching KeyEvents straight to the text box. key()
 * builds one event from an action, a key code and a meta state and returns whether it was
 * consumed; press() sends a down and an up and requires both to be consumed. The tests cover Ctrl
 * chords for select all, case change, undo and redo, Tab inserting on release, F1 opening the
 * action panel, and Ctrl+N prompting before unsaved text is dropped.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;

/** Hardware keyboard shortcuts, through the KeyShortcutListener that onCreate sets on the text box. */
public class KeyShortcutTest extends EditorTest {
    /**
     * Each modifier sets both the generic flag and the left-key flag, as a physical left key
     * reports them.
     */
    private static final int CTRL = KeyEvent.META_CTRL_ON | KeyEvent.META_CTRL_LEFT_ON;
    private static final int SHIFT = KeyEvent.META_SHIFT_ON | KeyEvent.META_SHIFT_LEFT_ON;

    private boolean key(int action, int code, int meta) {
        // Down and event times and the repeat count are all 0; only action, key code and meta
        // state vary.
        return activity.textBox.dispatchKeyEvent(new KeyEvent(0, 0, action, code, 0, meta));
    }

    /** A full press: the shortcut acts on key-down, and its key-up is consumed too. */
    private void press(int code, int meta) {
        assertTrue(key(KeyEvent.ACTION_DOWN, code, meta));
        assertTrue(key(KeyEvent.ACTION_UP, code, meta));
    }

    @Test
    public void ctrlChordsSelectChangeCaseAndUndo() {
        start();
        activity.textBox.setText("hello world");
        press(KeyEvent.KEYCODE_A, CTRL);
        assertEquals(0, activity.textBox.getSelectionStart());
        assertEquals(11, activity.textBox.getSelectionEnd());

        // With the whole text selected, Ctrl+U leaves lowercase text unchanged, and adding Shift
        // upper-cases "hello world" to "HELLO WORLD".
        press(KeyEvent.KEYCODE_U, CTRL);
        assertEquals("hello world", activity.textBox.getText().toString());
        press(KeyEvent.KEYCODE_U, CTRL | SHIFT);
        assertEquals("HELLO WORLD", activity.textBox.getText().toString());

        // Ctrl+Z restores the lowercase text and Ctrl+Y brings back the uppercase, so the case
        // change was a single undo step.
        press(KeyEvent.KEYCODE_Z, CTRL);
        assertEquals("hello world", activity.textBox.getText().toString());
        press(KeyEvent.KEYCODE_Y, CTRL);
        assertEquals("HELLO WORLD", activity.textBox.getText().toString());
    }

    @Test
    public void tabInsertsOnceOnReleaseAndF1ListsShortcuts() {
        start();
        // Two key-downs with no up are consumed but insert nothing; the single key-up inserts
        // exactly one "\t".
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_TAB, 0));
        assertEquals("", activity.textBox.getText().toString());
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_TAB, 0));
        assertEquals("\t", activity.textBox.getText().toString());

        press(KeyEvent.KEYCODE_F1, 0);
        assertTrue(activity.viewState.actionPanel.isShowing());
    }

    @Test
    public void ctrlNewAsksBeforeDroppingUnsavedText() {
        start();
        activity.textBox.getText().append("draft");
        press(KeyEvent.KEYCODE_N, CTRL);
        // The prompt is showing and "draft" is untouched until the user answers it.
        assertTrue(activity.viewState.newFilePrompt.isShowing());
        assertEquals("draft", activity.textBox.getText().toString());
        // An unhandled chord goes on to the text box's own handling.
        assertFalse(activity.textBox.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_B, 0, CTRL)));
    }
}
