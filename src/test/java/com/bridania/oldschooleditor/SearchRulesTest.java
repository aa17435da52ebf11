/*
 * Checks the rules behind search, replace and go to line, using the user-level steps of
 * SearchSteps: the find dialog, the find bar buttons, the scope picker and the input box. Text is
 * loaded either whole or split into pages by paged(), and assertAt checks the page, the selection
 * start and that "cat" is selected. The cases are walking matches across pages in each scope, read
 * only surviving the find bar, extended escapes, an invalid regex, literal replacement and
 * resuming after the inserted text, Replace all on every page or on one, an empty term, and go to
 * line on typed, unpaged, grown and paged text, including rejected numbers.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules of search, replace and go to line: paged text, options, error paths. */
public class SearchRulesTest extends SearchSteps {

    /**
     * Checks three things together: the current page, the selection start on that page, and that
     * the selection is exactly "cat".
     */
    void assertAt(int page, int selectionStart) {
        assertEquals(page, activity.textBox.getCurrentPage());
        assertEquals(selectionStart, activity.textBox.getSelectionStart());
        assertEquals("cat", selected());
    }

    @Test
    public void findBarWalksPagesInAllPagesScopeOnly() {
        start();
        // The pages are "cat a", "b", "x cat" and "d cat", so the matches sit at page 0 offset 0,
        // page 2 offset 2 and page 3 offset 2.
        paged("cat a\nb\nx cat\nd cat");
        // OK on the find dialog already selects the first match, before any bar button is pressed.
        find("cat", false, false, false);
        assertAt(0, 0);
        bar(R.id.find_next_button);
        assertAt(2, 2);
        bar(R.id.find_next_button);
        assertAt(3, 2);
        bar(R.id.find_next_button);
        // A Next past the last match only shows a toast; the following Previous lands on page 2,
        // which shows the position stayed on page 3.
        assertEquals(activity.getString(R.string.no_occurrences), ShadowToast.getTextOfLatestToast());
        bar(R.id.find_previous_button);
        assertAt(2, 2);
        bar(R.id.find_previous_button);
        assertAt(0, 0);
        bar(R.id.find_last_button);
        assertAt(3, 2);
        bar(R.id.find_first_button);
        assertAt(0, 0);

        // Current page only: next and last stay on page 0.
        scope(0);
        bar(R.id.find_next_button);
        assertEquals(activity.getString(R.string.no_occurrences), ShadowToast.getTextOfLatestToast());
        bar(R.id.find_last_button);
        assertAt(0, 0);
    }

    @Test
    public void lastWalksBackToAnEarlierPageInAllPagesScope() {
        start();
        // The last page "d" has no match, so Last must step back to page 2 to find "cat" at offset
        // 2.
        paged("cat a\nb\nx cat\nd");
        find("cat", false, false, false);
        bar(R.id.find_last_button);
        assertAt(2, 2);
    }

    @Test
    public void findBarKeepsReadOnly() {
        start();
        activity.textBox.loadText("cat cat");
        tap(activity.findViewById(R.id.view_menu));
        // The first tap on Read only turns it on.
        tap(activity.viewState.popup.getContentView().findViewById(R.id.view_menu_read_only));
        find("cat", false, false, false);
        bar(R.id.find_next_button);
        bar(R.id.find_previous_button);
        bar(R.id.find_last_button);
        bar(R.id.find_first_button);
        // After all four walk buttons the box is still not focusable in touch mode, so moving
        // between matches does not lift read only.
        assertFalse(activity.textBox.isFocusableInTouchMode());
        // The next Read only tap turns it off.
        tap(activity.findViewById(R.id.view_menu));
        tap(activity.viewState.popup.getContentView().findViewById(R.id.view_menu_read_only));
        assertEquals(activity.getString(R.string.read_only_disabled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void extendedTermMatchesAcrossLineBreak() {
        start();
        // The text is a, backslash, n, b, space, a, line break, b. The extended term means a,
        // newline, b and matches at 5; without extended it matches the literal backslash form at
        // 0.
        activity.textBox.loadText("a\\nb a\nb");
        extended = true;
        find("a\\nb", false, false, false);
        assertEquals(5, activity.textBox.getSelectionStart());
        extended = false;
        bar(R.id.find_new_button);
        find("a\\nb", false, false, false);
        bar(R.id.find_first_button);
        assertEquals(0, activity.textBox.getSelectionStart());
    }

    @Test
    public void invalidRegexKeepsTheDialogAndStartsNoSearch() {
        start();
        activity.textBox.loadText("a(b");
        // An unclosed "(" is an invalid regex: a toast appears, the dialog stays open for
        // correction, no pattern is stored and the find bar stays hidden.
        find("(", false, false, true);
        assertEquals(activity.getString(R.string.invalid_regex_error), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.searchPattern);
        assertEquals(View.GONE, activity.findViewById(R.id.find_status_bar).getVisibility());
    }

    @Test
    public void goToLineOnTypedUnpagedAndGrownTextButNotLineZero() {
        start();
        activity.textBox.append("1\n2\n3\n4\n5");
        searchMenu(R.id.search_menu_goto);
        inputBox("3");
        assertEquals(4, activity.textBox.getSelectionStart());
        activity.textBox.setPagedMode(false);
        activity.textBox.loadText("1\n2\n3\n4\n5");
        searchMenu(R.id.search_menu_goto);
        inputBox("5");
        assertEquals(8, activity.textBox.getSelectionStart());

        // Lines added on page 1 move the total, so the last line stays reachable.
        activity.textBox.setPagedMode(true);
        paged("l1\nl2\nl3");
        activity.textBox.append("\nx");
        searchMenu(R.id.search_menu_goto);
        inputBox("4");
        assertEquals("l3", activity.textBox.getText().toString());

        searchMenu(R.id.search_menu_goto);
        inputBox("0");
        assertEquals(activity.getString(R.string.invalid_line_number), ShadowToast.getTextOfLatestToast());
        assertEquals(2, activity.textBox.getCurrentPage());
    }

    @Test
    public void replaceTakesTheSelectedMatchAndDollarLiterally() {
        start();
        activity.textBox.loadText("one cats two cats");
        // The lookahead selects only the "cat" of each "cats"; Next moves from offset 4 to the
        // second match at 13.
        find("cat(?=s)", false, false, true);
        bar(R.id.find_next_button);
        searchMenu(R.id.search_menu_replace);
        inputBox("$1");
        bar(R.id.replace_button);
        // Only the selected second match changes, and "$1" is inserted as plain text rather than
        // read as a group reference.
        assertEquals("one cats two $1s", activity.textBox.getText().toString());
    }

    @Test
    public void replaceGoesOnAfterTheInsertedText() {
        start();
        // Pages "cod" and "x cod cod"; Next moves the selection to page 1 at offset 2.
        paged("cod\nx cod cod");
        find("cod", false, false, false);
        bar(R.id.find_next_button);
        searchMenu(R.id.search_menu_replace);
        inputBox("codling");
        bar(R.id.replace_button);
        assertEquals(1, activity.textBox.getCurrentPage());
        // "codling" fills offsets 2 to 8, so the search resumes at the next "cod" at 10 instead of
        // matching inside the inserted word.
        assertEquals(10, activity.textBox.getSelectionStart());
        bar(R.id.replace_button);
        assertEquals("x codling codling", activity.textBox.getText().toString());
        // After a Next that found nothing, Replace searches again and the next Replace replaces.
        activity.textBox.loadText("one fish, two fish");
        find("fish", false, false, false);
        bar(R.id.find_next_button);
        // The second Next runs past the last "fish" at 14 and finds nothing.
        bar(R.id.find_next_button);
        bar(R.id.replace_button);
        // This Replace only selects the match at 4; the next Replace uses the replacement still
        // held from earlier to produce "codling".
        assertEquals("fish", selected());
        assertEquals(4, activity.textBox.getSelectionStart());
        bar(R.id.replace_button);
        assertEquals("one codling, two fish", activity.textBox.getText().toString());
    }

    /**
     * Taps Replace all and then Yes on its confirmation box.
     */
    void replaceAll() {
        bar(R.id.replace_all_button);
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(box.findViewById(R.id.messsagebox_yes));
    }

    @Test
    public void replaceAllCoversEveryPageOrTheCurrentOneAndShowsTheResult() {
        start();
        // Pages "cat a", "b" and "x cat".
        paged("cat a\nb\nx cat");
        find("cat", false, false, false);
        searchMenu(R.id.search_menu_replace);
        inputBox("dog");
        // An edit typed before Replace all is kept, and the shown page shows the replacement.
        activity.textBox.getText().append(" cat");
        replaceAll();
        assertEquals("dog a dog", activity.textBox.getText().toString());
        assertEquals("dog a dog\nb\nx dog", activity.textBox.getAllText());
        // A later edit on the shown page keeps the replacement.
        activity.textBox.getText().append("!");
        // The shown page and the stored text stay in step after Replace all, so a later edit
        // appears in the full text.
        assertEquals("dog a dog!\nb\nx dog", activity.textBox.getAllText());

        paged("cat a\nb\nx cat");
        find("cat", false, false, false);
        // Current-page scope limits Replace all to page 0; "x cat" on the last page is left alone,
        // still with the earlier replacement "dog".
        scope(0);
        replaceAll();
        assertEquals("dog a\nb\nx cat", activity.textBox.getAllText());
        assertEquals("dog a", activity.textBox.getText().toString());
    }

    @Test
    public void replaceAllWithAnEmptyTermReplacesNothing() {
        start();
        activity.textBox.loadText("abc");
        find("", false, false, false);
        searchMenu(R.id.search_menu_replace);
        inputBox("-");
        replaceAll();
        assertEquals("abc", activity.textBox.getAllText());
        // An empty term makes Replace all change nothing and show the no_blanks toast.
        assertEquals(activity.getString(R.string.no_blanks), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goToLineOnAnotherPageAndBeyondTheEnd() {
        start();
        activity.textBox.setPageCharLimit(4);
        activity.textBox.loadText("l1\nl2\nl3\nl4\nl5\nl6");
        searchMenu(R.id.search_menu_goto);
        inputBox("5");
        assertEquals(2, activity.textBox.getCurrentPage());
        assertEquals(0, activity.textBox.getSelectionStart());
        assertEquals("l5\nl6", activity.textBox.getText().toString());
        searchMenu(R.id.search_menu_goto);
        // The dialog is captured before typing so the test can check that the same box stays open
        // after 99 is refused.
        Dialog box = ShadowDialog.getLatestDialog();
        inputBox("99");
        assertEquals(activity.getString(R.string.invalid_line_number), ShadowToast.getTextOfLatestToast());
        assertTrue(box.isShowing());
        assertEquals(2, activity.textBox.getCurrentPage());
    }
}
