/*
 * Tests of the rules behind the Edit and View menus. They cover how text splits into pages and
 * joins back, and how page moves, page deletion, case changes and new edits affect undo and redo.
 * They also cover trimming every page, including the unsaved edits of the shown one, the status
 * bar after an insert, and the word-count report. Page tests start through
 * ViewJobsTest.startWithPages and check the file on disk with the save helper.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Rules under the Edit and View menus: paging, undo across pages, trimming all pages, word count. */
public class TextRulesTest extends EditorTest {

    @Test
    public void pagesSplitAtTheNewlineAfterTheLimitAndJoinBackWhole() throws Exception {
        ViewJobsTest.startWithPages(this, "x");
        // SIX_LINES gives 3 pages. With a trailing newline it gives 4, the last one empty. 25
        // digits with no newline stay a single page however far they exceed the limit. getAllText
        // must give back each input exactly, so no newline is lost or added where pages meet.
        String[] texts = {ViewJobsTest.SIX_LINES, ViewJobsTest.SIX_LINES + "\n", "0123456789012345678901234"};
        int[] pages = {3, 4, 1};
        for (int i = 0; i < texts.length; i++) {
            activity.textBox.loadText(texts[i]);
            assertEquals(texts[i], pages[i], activity.textBox.getPageCount());
            assertEquals(texts[i], activity.textBox.getAllText());
        }
    }

    @Test
    public void pageMovesDropUndoAndTheShownPageIsNotReloaded() throws Exception {
        ViewJobsTest.startWithPages(this, ViewJobsTest.SIX_LINES);
        // The unsaved edit on page 1 is dropped from the undo history once the page changes, so
        // undo finds nothing.
        activity.textBox.append("x");
        tap(activity.findViewById(R.id.pager_next_button));
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals(activity.getString(R.string.no_undo), ShadowToast.getTextOfLatestToast());

        // Going to page 2 while page 2 is shown is refused with a toast. The shown text stays
        // "line3\nline4", not reloaded from the stored page.
        tap(activity.findViewById(R.id.pager_goto_button));
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.input_box_text)).setText("2");
        tap(box.findViewById(R.id.input_box_ok));
        assertEquals(activity.getString(R.string.page_movement_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals("line3\nline4", activity.textBox.getText().toString());
    }

    @Test
    public void caseChangeIsOneUndoStepAndANewEditClearsRedo() {
        start();
        activity.textBox.append("hELLO");
        // All five characters are selected, so sentence case turns "hELLO" into "Hello", and one
        // undo restores the whole word.
        activity.textBox.setSelection(0, 5);
        EditJobsTest.edit(this, R.id.edit_menu_convert_case);
        tap(activity.findViewById(R.id.action_bar_sentence_case));
        assertEquals("Hello", activity.textBox.getText().toString());
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals("hELLO", activity.textBox.getText().toString());
        // A new edit after the undo clears redo, so redo only shows the no-redo toast and the text
        // keeps the "!".
        activity.textBox.append("!");
        EditJobsTest.edit(this, R.id.edit_menu_redo);
        assertEquals(activity.getString(R.string.no_redo), ShadowToast.getTextOfLatestToast());
        assertEquals("hELLO!", activity.textBox.getText().toString());
    }

    /**
     * Saves through the file menu and reads the file back. It assumes the editor is on pages.txt
     * in external storage, the file the page tests open.
     */
    private String save() throws Exception {
        tap(activity.findViewById(R.id.file_menu));
        tap(activity.viewState.popup.getContentView().findViewById(R.id.file_menu_save));
        return FileJobsTest.read(new File(Environment.getExternalStorageDirectory(), "pages.txt"));
    }

    @Test
    public void undoRedoAndDeletingAPageAreSavedAsEdits() throws Exception {
        ViewJobsTest.startWithPages(this, ViewJobsTest.SIX_LINES);
        // The "!" lands at the end of page 1, after line2. Undo and redo each change what the next
        // save writes, so they count as edits.
        activity.textBox.append("!");
        assertEquals("line1\nline2!\nline3\nline4\nline5\nline6", save());
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals(ViewJobsTest.SIX_LINES, save());
        EditJobsTest.edit(this, R.id.edit_menu_redo);
        assertEquals("line1\nline2!\nline3\nline4\nline5\nline6", save());
        // Deleting page 1 after the confirmation leaves the file starting at line3.
        tap(activity.findViewById(R.id.pager_delete_button));
        FileJobsTest.tapBox(R.id.messsagebox_yes);
        assertEquals("line3\nline4\nline5\nline6", save());
        // Deleting a page drops its undo and redo steps.
        activity.textBox.append(" ZZ");
        // The page deleted here holds an unsaved " ZZ". Deleting it empties both undo and redo, so
        // each only shows its toast.
        tap(activity.findViewById(R.id.pager_delete_button));
        FileJobsTest.tapBox(R.id.messsagebox_yes);
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals(activity.getString(R.string.no_undo), ShadowToast.getTextOfLatestToast());
        EditJobsTest.edit(this, R.id.edit_menu_redo);
        assertEquals(activity.getString(R.string.no_redo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusBarFollowsEditsWithoutNewline() {
        start();
        activity.textBox.setText("ab\ncdef\ng");
        activity.textBox.setSelection(2);
        activity.textBox.getText().insert(2, "XY");
        assertEquals("Line : 1   Col : 5", ((TextView) activity.findViewById(R.id.cursor_text)).getText().toString());
    }

    @Test
    public void trimCoversEveryPageAndTheUnsavedEditsOfTheShownOne() throws Exception {
        ViewJobsTest.startWithPages(this, "  a  \n  b  \n  c  \n  d  ");
        // Four short lines split into two pages of two lines each.
        assertEquals(2, activity.textBox.getPageCount());
        activity.textBox.append(" e ");
        EditJobsTest.trim(this, 2);
        // " e " is appended to page 1 before trimming. Each line loses its leading and trailing
        // whitespace, while the spaces before e stay. Page 2 is trimmed too, as the joined text
        // shows.
        assertEquals("a\nb   e", activity.textBox.getText().toString());
        assertEquals("a\nb   e\nc\nd", activity.textBox.getAllText());
    }

    private String wordCount() {
        // Opens the word-count report directly and returns the message text of the latest popup.
        activity.textBox.showWordCount();
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) box.getContentView().findViewById(R.id.alert_message_text)).getText().toString();
    }

    @Test
    public void wordCountOfEmptyAndIndentedText() {
        start();
        // Empty text still counts as one page but zero lines.
        assertEquals("Characters : 0\nCharacters without whitespace : 0\nWord count : 0\nLines : 0\nPages : 1", wordCount());
        activity.textBox.append("  a\tb\n");
        // The tab separates a and b into two words, and the trailing newline makes a second line.
        assertEquals("Characters : 5\nCharacters without whitespace : 3\nWord count : 2\nLines : 2\nPages : 1", wordCount());
    }
}
