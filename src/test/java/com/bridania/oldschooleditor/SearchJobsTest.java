package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Search menu -> Find dialog and find bar, Replace / Replace all, Go to line. */
public class SearchJobsTest extends SearchSteps {

    @Test
    public void findDialogOptionsAndFindBar() {
        start();
        activity.textBox.loadText("Cat concatenate\ncat cat");
        find("cat", true, true, false);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find_status_bar).getVisibility());
        assertEquals(16, activity.textBox.getSelectionStart());
        assertEquals("cat", selected());
        bar(R.id.find_next_button);
        assertEquals(20, activity.textBox.getSelectionStart());
        bar(R.id.find_previous_button);
        assertEquals(16, activity.textBox.getSelectionStart());
        bar(R.id.find_last_button);
        assertEquals(20, activity.textBox.getSelectionStart());

        // New search without whole word: "cat" inside "concatenate" is found first.
        bar(R.id.find_new_button);
        find("cat", true, false, false);
        bar(R.id.find_first_button);
        assertEquals(7, activity.textBox.getSelectionStart());
        // Without case: "Cat" at 0.
        bar(R.id.find_new_button);
        find("cat", false, false, false);
        bar(R.id.find_first_button);
        assertEquals(0, activity.textBox.getSelectionStart());
        // Regex.
        bar(R.id.find_new_button);
        find("c[a-z]+e", true, false, true);
        bar(R.id.find_first_button);
        assertEquals("concatenate", selected());

        scope(0);
        assertFalse(activity.textBox.globalScope);
        scope(1);
        assertTrue(activity.textBox.globalScope);

        bar(R.id.find_end_button);
        assertEquals(View.GONE, activity.findViewById(R.id.find_status_bar).getVisibility());
        assertEquals(null, activity.searchPattern);
    }

    @Test
    public void replaceAndReplaceAll() {
        start();
        activity.textBox.loadText("one cat two cat");
        find("cat", false, false, false);
        searchMenu(R.id.search_menu_replace);
        inputBox("dog");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.replace_bar).getVisibility());
        bar(R.id.replace_button);
        assertEquals("one dog two cat", activity.textBox.getText().toString());
        bar(R.id.replace_all_button);
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(box.findViewById(R.id.messsagebox_yes));
        assertEquals("one dog two dog", activity.textBox.getText().toString());
        assertEquals("one dog two dog", activity.textBox.getAllText());
    }

    @Test
    public void goToLine() {
        start();
        activity.textBox.loadText("a\nb\nc\nd");
        searchMenu(R.id.search_menu_goto);
        inputBox("3");
        assertEquals(4, activity.textBox.getSelectionStart());
        assertFalse(activity.viewState.gotoPanel.isShowing());
    }
}

/** Search steps as a user takes them, shared with SearchRulesTest. */
abstract class SearchSteps extends EditorTest {
    /** The find dialog's extended box (\n, \t, ... in the term) for the next find(). */
    boolean extended;

    /** Loads text split into pages at the first newline after each page's first character. */
    void paged(String text) {
        activity.textBox.setPageCharLimit(1);
        activity.textBox.loadText(text);
    }

    /** Opens the classic Search menu and taps one of its items. */
    void searchMenu(int itemId) {
        tap(activity.findViewById(R.id.search_menu));
        tap(activity.viewState.popup.getContentView().findViewById(itemId));
    }

    /** Search -> Find, types the term, sets the options (case, whole word, regex, extended) and taps OK. */
    void find(String term, boolean matchCase, boolean matchWord, boolean matchRegex) {
        searchMenu(R.id.search_menu_find);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.find_box_text)).setText(term);
        ((CheckBox) dialog.findViewById(R.id.match_case)).setChecked(matchCase);
        ((CheckBox) dialog.findViewById(R.id.match_word)).setChecked(matchWord);
        ((CheckBox) dialog.findViewById(R.id.match_regex)).setChecked(matchRegex);
        ((CheckBox) dialog.findViewById(R.id.match_extended)).setChecked(extended);
        tap(dialog.findViewById(R.id.input_box_ok));
    }

    void bar(int buttonId) {
        tap(activity.findViewById(buttonId));
    }

    String selected() {
        return activity.textBox.getText().subSequence(activity.textBox.getSelectionStart(), activity.textBox.getSelectionEnd()).toString();
    }

    /** Types text into the shown InputBox and taps its OK. */
    void inputBox(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_box_text)).setText(text);
        tap(dialog.findViewById(R.id.input_box_ok));
    }

    /** Scope button on the find bar, then picks the row (0 current page, 1 all pages) and taps OK. */
    void scope(int row) {
        bar(R.id.find_scope_button);
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = content.findViewById(R.id.listview_dialog_list);
        list.measure(0, 0);
        list.layout(0, 0, 500, 500);
        View item = list.getChildAt(row);
        long now = SystemClock.uptimeMillis();
        item.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        tap(content.findViewById(R.id.listview_dialog_ok));
    }
}
