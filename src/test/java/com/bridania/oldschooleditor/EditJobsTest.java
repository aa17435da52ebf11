/*
 * Exercises the Edit menu of the Classic layout through real taps: each step opens the menu-bar
 * popup, taps an item, then checks the text box, the clipboard, a toast or the case bar. The
 * static edit and trim helpers take the running EditorTest so other test classes can reuse them;
 * trim also forces a layout of its popup so the list rows exist to be touched.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.bridania.oldschooleditor.textbox.TextBox;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The Edit menu of the classic layout, the case bar and the trim dialog. */
public class EditJobsTest extends EditorTest {

    /** Opens the Edit menu-bar popup and taps one of its items. */
    static void edit(EditorTest t, int item) {
        // The first tap shows the popup kept in viewState; the second finds the item in that
        // popup's own content view, not among the activity's views.
        t.tap(t.activity.findViewById(R.id.edit_menu));
        t.tap(t.activity.viewState.popup.getContentView().findViewById(item));
    }

    private void edit(int item) {
        edit(this, item);
    }

    private String text() {
        return activity.textBox.getText().toString();
    }

    @Test
    public void undoAndRedoReplayTypedEdits() {
        start();
        // Two appends are two undo steps: one undo drops only "def", and the popup is checked to
        // be closed once the item ran.
        activity.textBox.append("abc");
        activity.textBox.append("def");
        edit(R.id.edit_menu_undo);
        assertEquals("abc", text());
        assertFalse(activity.viewState.popup.isShowing());
        edit(R.id.edit_menu_redo);
        assertEquals("abcdef", text());
        edit(R.id.edit_menu_redo);
        // With the one redo used up, a second redo changes nothing and only toasts no_redo.
        assertEquals(activity.getString(R.string.no_redo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void undoHistoryKeepsTheSetNumberOfSteps() {
        // Written before start() so the editor reads a history of 2; commit writes synchronously.
        android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putInt("undo_history_size", 2).commit();
        start();
        activity.textBox.append("a");
        activity.textBox.append("b");
        activity.textBox.append("c");
        edit(R.id.edit_menu_undo);
        edit(R.id.edit_menu_undo);
        // Three appends, two kept steps: undoing twice removes "c" and "b", and the step for "a"
        // is already gone, so a third undo only toasts no_undo.
        assertEquals("a", text());
        edit(R.id.edit_menu_undo);
        assertEquals("a", text());
        assertEquals(activity.getString(R.string.no_undo), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selectAllCopyCutAndPaste() {
        start();
        activity.textBox.append("hello world");
        edit(R.id.edit_menu_select_all);
        assertEquals(0, activity.textBox.getSelectionStart());
        // 11 is the length of "hello world", so the selection covers all of it.
        assertEquals(11, activity.textBox.getSelectionEnd());
        edit(R.id.edit_menu_copy);
        assertEquals("hello world", activity.clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(activity.getString(R.string.copy_content_message), ShadowToast.getTextOfLatestToast());

        // A backward selection from 5 to 0 covers "hello"; cutting it leaves " world" and puts
        // "hello" on the clip.
        activity.textBox.setSelection(5, 0);
        edit(R.id.edit_menu_cut);
        assertEquals(" world", text());
        // Offset 6 is the end of " world", so the clip is added at the end.
        activity.textBox.setSelection(6);
        edit(R.id.edit_menu_paste);
        assertEquals(" worldhello", text());
        // A selection is replaced by the clip.
        activity.textBox.setSelection(0, 6);
        // Offsets 0 to 6 take " world", which the clip replaces, giving "hellohello".
        edit(R.id.edit_menu_paste);
        assertEquals("hellohello", text());
        // A backward selection is replaced as well.
        activity.textBox.setSelection(10, 4);
        // Offsets 10 down to 4 select "ohello"; it becomes "hello", giving "hell" followed by
        // "hello".
        edit(R.id.edit_menu_paste);
        assertEquals("hellhello", text());
    }

    @Test
    public void caseBarChangesTheSelection() {
        start();
        View bar = activity.findViewById(R.id.action_bar);
        edit(R.id.edit_menu_convert_case);
        assertEquals(View.VISIBLE, bar.getVisibility());

        activity.textBox.append("x hELLO wORLD");
        tap(activity.findViewById(R.id.action_bar_upper_case));
        // The cursor sits at the end with nothing selected, so upper case only toasts and the text
        // is untouched.
        assertEquals(activity.getString(R.string.no_case_changed), ShadowToast.getTextOfLatestToast());
        assertEquals("x hELLO wORLD", text());

        // Offsets 2 to 13 span "hELLO wORLD"; sentence case raises the first letter and lowers the
        // rest.
        activity.textBox.setSelection(2, 13);
        tap(activity.findViewById(R.id.action_bar_sentence_case));
        assertEquals("x Hello world", text());
        activity.textBox.setSelection(0, 13);
        tap(activity.findViewById(R.id.action_bar_upper_case));
        assertEquals("X HELLO WORLD", text());
        // Offsets 0 to 7 cover "X HELLO", leaving "WORLD" upper case.
        activity.textBox.setSelection(0, 7);
        tap(activity.findViewById(R.id.action_bar_lower_case));
        assertEquals("x hello WORLD", text());
        // A selection made backwards, from its end.
        activity.textBox.setSelection(7, 2);
        // Offsets 7 down to 2 are "hello", raised while the leading "x" stays lower case.
        tap(activity.findViewById(R.id.action_bar_upper_case));
        assertEquals("x HELLO WORLD", text());

        // Hide sets the bar GONE, not INVISIBLE.
        tap(activity.findViewById(R.id.action_bar_hide));
        assertEquals(View.GONE, bar.getVisibility());
    }

    /** Opens the trim dialog, touches the row of the mode and taps OK. */
    static void trim(EditorTest t, int row) {
        edit(t, R.id.edit_menu_trim);
        // The trim dialog is a PopupWindow, found as the application's latest one rather than
        // through viewState.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View content = popup.getContentView();
        // Measuring within 1000 by 1500 and laying out the content makes the ListView build its
        // row views, so getChildAt can return the row.
        content.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        ListView list = content.findViewById(R.id.listview_dialog_list);
        View item = list.getChildAt(row);
        // A down and an up on the row pick the mode; the row is touched, not clicked.
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        item.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        t.tap(content.findViewById(R.id.listview_dialog_ok));
        // OK both applies the chosen mode and closes the popup.
        assertFalse(popup.isShowing());
    }

    private void trim(int row) {
        trim(this, row);
    }

    @Test
    public void trimDialogTrimsEachLineAndKeepsBlankLines() {
        start();
        activity.textBox.append("  a  \n\n\t b \n\n");
        // Row 1 strips only trailing whitespace: "  a  " becomes "  a", the tab-led line keeps its
        // tab, and the empty lines stay.
        trim(1);
        assertEquals("  a\n\n\t b\n\n", text());
        // Row 0 then strips both ends, removing the leading spaces and the tab as well.
        trim(0);
        assertEquals("a\n\nb\n\n", text());
        activity.textBox.setText(" x \n y ");
        // Row 2 strips both ends of each of the two lines.
        trim(2);
        assertEquals("x\ny", text());
    }

    @Test
    public void trimCancelLeavesTheText() {
        start();
        activity.textBox.append("  a  ");
        edit(R.id.edit_menu_trim);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Cancel closes the popup without applying any mode.
        tap(popup.getContentView().findViewById(R.id.listview_dialog_cancel));
        assertFalse(popup.isShowing());
        assertEquals("  a  ", text());
    }

    @Test
    public void insertDateAndTimeAtTheCursor() {
        start();
        activity.textBox.append("[]");
        // Offset 1 lies between the brackets, so the date must appear inside them.
        activity.textBox.setSelection(1);
        String date = new SimpleDateFormat(TextBox.dateFormat).format(new Date());
        edit(R.id.edit_menu_date);
        assertEquals("[" + date + "]", text());
        // The time is read before and after the edit because the clock can move on in between; the
        // inserted text must equal one of the two readings.
        String before = new SimpleDateFormat(TextBox.timeFormat).format(new Date());
        activity.textBox.setSelection(1);
        edit(R.id.edit_menu_time);
        String after = new SimpleDateFormat(TextBox.timeFormat).format(new Date());
        // The time went in at offset 1, ahead of the date, so its characters start there.
        String shown = text().substring(1, 1 + before.length());
        assertTrue(shown, shown.equals(before) || shown.equals(after));
    }
}
