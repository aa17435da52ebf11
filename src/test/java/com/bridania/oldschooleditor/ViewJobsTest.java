/*
 * Drives the editor's View menu and page bar by tapping real views in a Robolectric activity, then
 * checks the visible text, the page label, toasts and popups. Every test starts through
 * startWithPages. That stores a 10-character page limit in the default shared preferences before
 * the activity starts, then loads a file from external storage, so the text arrives already split
 * into pages. The static form of startWithPages takes any EditorTest, so other test classes can
 * start the same way.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The View menu of the classic layout and the page bar. */
public class ViewJobsTest extends EditorTest {
    /**
     * Each pair of lines reaches the 10-character limit (line1, a newline and line2 make 11), so
     * this text splits into three pages of two lines each.
     */
    static final String SIX_LINES = "line1\nline2\nline3\nline4\nline5\nline6";

    /** Opens the View menu-bar popup and taps one of its items. */
    private void view(int item) {
        // The popup exists only after the menu button is tapped, so the item is looked up in
        // viewState.popup after that tap.
        tap(activity.findViewById(R.id.view_menu));
        tap(activity.viewState.popup.getContentView().findViewById(item));
    }

    /** Starts with pages of at least 10 characters and opens a file holding the text. */
    static void startWithPages(EditorTest t, String text) throws Exception {
        // The limit is committed before t.start(), so the activity already has it when it reads
        // its preferences; commit writes it synchronously rather than in the background.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("page_character_limit", 10).commit();
        t.start();
        File file = new File(Environment.getExternalStorageDirectory(), "pages.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        // Loading happens after start, so the 10-character limit is in force when the text is
        // split into pages.
        t.activity.fileManager.loadFile(Uri.fromFile(file));
    }

    private void startWithPages(String text) throws Exception {
        startWithPages(this, text);
    }

    private void pager(int button) {
        tap(activity.findViewById(button));
    }

    private void assertPage(String text, String description) {
        assertEquals(text, activity.textBox.getText().toString());
        assertEquals(description, ((TextView) activity.findViewById(R.id.pager_description)).getText().toString());
    }

    @Test
    public void wordWrapAndReadOnlyToggle() throws Exception {
        startWithPages("abc");
        // The cursor is set inside the text so the test can show that word wrap leaves it at
        // offset 2.
        activity.textBox.setSelection(2);
        TextView state = activity.findViewById(R.id.readonly_text);
        view(R.id.view_menu_word_wrap);
        assertTrue(activity.textBox.wordWrap);
        assertEquals(activity.getString(R.string.word_wrap_toggle_on), ShadowToast.getTextOfLatestToast());
        // Wrapping is no edit: the file stays saved, the cursor stays and there is nothing to undo.
        assertTrue(activity.textBox.justSaved);
        assertEquals(2, activity.textBox.getSelectionStart());
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals(activity.getString(R.string.no_undo), ShadowToast.getTextOfLatestToast());
        // The menu is reopened by hand so the item's label can be read before tapping it again to
        // turn wrap off.
        tap(activity.findViewById(R.id.view_menu));
        assertEquals(activity.getString(R.string.view_menu_word_wrap_active),
                ((TextView) activity.viewState.popup.getContentView().findViewById(R.id.view_menu_word_wrap)).getText().toString());
        tap(activity.viewState.popup.getContentView().findViewById(R.id.view_menu_word_wrap));
        assertFalse(activity.textBox.wordWrap);

        // Read-only also stops the box taking focus in touch mode and changes the status label
        // from R/W to R.
        view(R.id.view_menu_read_only);
        assertTrue(activity.textBox.readOnly);
        assertFalse(activity.textBox.isFocusableInTouchMode());
        assertEquals("R", state.getText().toString());
        view(R.id.view_menu_read_only);
        assertFalse(activity.textBox.readOnly);
        assertEquals("R/W", state.getText().toString());
    }

    @Test
    public void wordCountShowsTheNumbersAndOkClosesIt() throws Exception {
        // The text is 9 + 35 = 44 characters, which pages as ab cd/ef/line1 (14 characters),
        // line2/line3, line4/line5 and line6, giving 4 pages.
        startWithPages("ab cd\nef\n" + SIX_LINES);
        view(R.id.view_menu_word_count);
        // The count shows in a popup window rather than a dialog, so it is fetched through the
        // application's shadow.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        // 44 characters less 7 newlines, 1 of them a space.
        assertEquals("Characters : 37\nCharacters without whitespace : 36\nWord count : 9\nLines : 8\nPages : 4",
                ((TextView) box.getContentView().findViewById(R.id.alert_message_text)).getText().toString());
        tap(box.getContentView().findViewById(R.id.alert_box_ok));
        assertFalse(box.isShowing());
    }

    @Test
    public void pageBarMovesBetweenPages() throws Exception {
        startWithPages(SIX_LINES);
        View bar = activity.findViewById(R.id.page_bar_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertPage("line1\nline2", "Page 1/3");
        pager(R.id.pager_next_button);
        assertPage("line3\nline4", "Page 2/3");
        // Page 2 starts after the two lines of page 1, so its line numbering is based at 2.
        assertEquals(2, activity.textBox.lineNumberBase);
        pager(R.id.pager_last_button);
        assertPage("line5\nline6", "Page 3/3");
        pager(R.id.pager_next_button);
        // Next on the last page stays on that page and only shows a toast.
        assertEquals(activity.getString(R.string.reached_last_page), ShadowToast.getTextOfLatestToast());
        pager(R.id.pager_previous_button);
        assertPage("line3\nline4", "Page 2/3");
        pager(R.id.pager_first_button);
        assertPage("line1\nline2", "Page 1/3");
        assertEquals(0, activity.textBox.lineNumberBase);
        pager(R.id.pager_previous_button);
        assertEquals(activity.getString(R.string.reached_first_page), ShadowToast.getTextOfLatestToast());

        // Hiding sets the bar to GONE, and the View menu item is what brings it back.
        pager(R.id.pager_hide_button);
        assertEquals(View.GONE, bar.getVisibility());
        view(R.id.view_menu_show_page_bar);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void editsSurvivePageMovesAndShiftLineNumbers() throws Exception {
        startWithPages(SIX_LINES);
        // The append gives page 1 three lines, so page 2 now starts at base 3, while the page
        // count stays at 3.
        activity.textBox.append("\nnew");
        pager(R.id.pager_next_button);
        assertEquals(3, activity.textBox.lineNumberBase);
        pager(R.id.pager_first_button);
        assertPage("line1\nline2\nnew", "Page 1/3");
        // getAllText joins every page, so the line added on page 1 sits before line3.
        assertEquals("line1\nline2\nnew\nline3\nline4\nline5\nline6", activity.textBox.getAllText());
    }

    @Test
    public void goToPageBoxJumpsAndRejectsBadNumbers() throws Exception {
        startWithPages(SIX_LINES);
        pager(R.id.pager_goto_button);
        Dialog box = ShadowDialog.getLatestDialog();
        assertTrue(box.isShowing());
        EditText number = box.findViewById(R.id.input_box_text);
        // There are only 3 pages, so 4 is refused with a toast and the box stays open for another
        // try.
        number.setText("4");
        tap(box.findViewById(R.id.input_box_ok));
        assertEquals(activity.getString(R.string.invalid_page_number), ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
        number.setText("3");
        tap(box.findViewById(R.id.input_box_ok));
        assertFalse(box.isShowing());
        assertPage("line5\nline6", "Page 3/3");
    }

    /** Taps the page bar's delete button and answers Yes. */
    private void deletePage() {
        pager(R.id.pager_delete_button);
        // Like the word count, the confirmation is a popup window, so it is found through the
        // application's shadow.
        PopupWindow box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(box.isShowing());
        tap(box.getContentView().findViewById(R.id.messsagebox_yes));
        assertFalse(box.isShowing());
    }

    @Test
    public void deletePageRemovesMiddleAndLastPages() throws Exception {
        startWithPages(SIX_LINES);
        pager(R.id.pager_next_button);
        deletePage();
        // Deleting page 2 of 3 moves the old page 3 into its place, so it shows as 2/2 with base
        // 2.
        assertPage("line5\nline6", "Page 2/2");
        assertEquals(2, activity.textBox.lineNumberBase);
        assertEquals("line1\nline2\nline5\nline6", activity.textBox.getAllText());
        deletePage();
        // Deleting the last page falls back to the page before it, and numbering returns to base
        // 0.
        assertPage("line1\nline2", "Page 1/1");
        assertEquals(0, activity.textBox.lineNumberBase);
        deletePage();
        // Deleting the only page leaves a single empty page, still labelled 1/1.
        assertPage("", "Page 1/1");
        assertEquals("", activity.textBox.getAllText());
    }
}
