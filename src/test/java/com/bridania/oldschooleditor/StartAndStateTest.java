/*
 * Tests on EditorTest's shared controller, activity, start and tap helpers. They check the
 * first-run choice between the menu-bar and drawer layouts and the preferences it leaves for the
 * next start. They also check the drawer and toolbar actions and the status bar. Recreation is
 * checked to keep pages, unsaved edits, undo state, the title and every text box setting.
 * firstStart and recreate both replace the activity field, because later calls must reach the live
 * instance and not one that was destroyed.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bridania.oldschooleditor.textbox.TextBox;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/** Start in either layout, the first-run choice, the drawer, the toolbar menu, the status bar, recreation. */
public class StartAndStateTest extends EditorTest {

    /**
     * The default preference store of the application. The tests read the first-run and interface
     * choices here after the activity writes them, and seed settings here before start.
     */
    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** A first start, as after installing: no first_run preference yet. */
    private AlertDialog firstStart() {
        // Builds the activity directly instead of through start, so no interface preference is set
        // beforehand and the first-run dialog is expected to be showing.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The cast requires the latest dialog to be an androidx AlertDialog and throws otherwise.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private void recreate() {
        // The controller destroys the old instance and creates a new one from its saved state.
        // Idling afterwards lets the new instance's posted startup work run before any assertion.
        controller.recreate();
        activity = controller.get();
        ShadowLooper.idleMainLooper();
    }

    private String text(int id) {
        // Throws if the id is absent from the layout or is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void firstRunClassicKeepsTheMenuBarLayout() {
        AlertDialog dialog = firstStart();
        // The menu bar is already laid out and shown behind the first-run dialog, before any
        // choice is made.
        for (int id : new int[]{R.id.file_menu, R.id.edit_menu, R.id.view_menu, R.id.search_menu, R.id.tools_menu, R.id.options_menu})
            assertTrue(activity.findViewById(id).isShown());
        assertTrue(activity.findViewById(R.id.TextBox) instanceof TextBox);
        assertEquals("Line : 1   Col : 1", text(R.id.cursor_text));
        assertEquals(activity.getString(R.string.encoding_utf8), text(R.id.encoding_text));
        assertEquals(activity.getString(R.string.unixlinefeed), text(R.id.eol_text));

        // The positive button is the classic choice. It closes the dialog and stores first_run as
        // false, and the default of true in the check proves a value was written.
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(dialog.isShowing());
        assertFalse(prefs().getBoolean("first_run", true));

        recreate();
        assertNull(activity.findViewById(R.id.drawer_layout));
        assertTrue(activity.findViewById(R.id.file_menu).isShown());
        // The latest dialog is not showing after the restart, so the choice is not offered a
        // second time.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void firstRunAndroidSwitchesTheNextStartToTheDrawer() {
        AlertDialog dialog = firstStart();
        // The negative button stores the drawer layout's name under "interface". The menu bar's
        // views are then absent once the activity is recreated.
        tap(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(activity.getString(R.string.android_style), prefs().getString("interface", null));
        assertFalse(prefs().getBoolean("first_run", true));

        recreate();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        assertNull(activity.findViewById(R.id.file_menu));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void drawerItemsAndToolbarMenuAct() {
        start(RuntimeEnvironment.getApplication().getString(R.string.android_style), null);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_main);
        assertTrue(toolbar.isShown());
        assertEquals(activity.getString(R.string.header_text), toolbar.getTitle().toString());
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // The second argument false opens the drawer without animation, so it is open at once.
        drawer.openDrawer(GravityCompat.START, false);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        NavigationView nav = activity.findViewById(R.id.nav_view);
        // "ab cd\nef" has three words (ab, cd, ef), which the word-count popup must report.
        activity.textBox.setText("ab cd\nef");
        // performIdentifierAction runs the item's handler as a tap would, and idling lets the
        // popup show.
        nav.getMenu().performIdentifierAction(R.id.drawer_view_word_count, 0);
        ShadowLooper.idleMainLooper();
        assertTrue(activity.viewState.wordCountBox.isShowing());
        TextView message = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.alert_message_text);
        assertTrue(message.getText().toString().contains("Word count : 3"));

        // The toolbar's options menu: undo takes back a typed edit.
        activity.textBox.getText().append("gh");
        // The setText above is the state undo goes back to, so undo removes only the appended
        // "gh".
        shadowOf(activity).clickMenuItem(R.id.menu_undo);
        assertEquals("ab cd\nef", activity.textBox.getText().toString());
        shadowOf(activity).clickMenuItem(R.id.menu_word_wrap);
        // Word wrap starts off in this start, so one click of the toggle turns it on.
        assertTrue(activity.textBox.wordWrap);
    }

    @Test
    public void everyDrawerItemRuns() {
        start(RuntimeEnvironment.getApplication().getString(R.string.android_style), null);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Each top-level drawer item is a group whose entries sit in a submenu. A top-level item
        // without a submenu would make getSubMenu null here.
        for (int i = 0; i < nav.getMenu().size(); i++) {
            SubMenu sub = nav.getMenu().getItem(i).getSubMenu();
            for (int j = 0; j < sub.size(); j++) {
                MenuItem item = sub.getItem(j);
                // Exit is skipped inside the loop and run last, after every other item, since it
                // is the item meant to end the session.
                if (item.getItemId() == R.id.drawer_file_exit) continue;
                nav.getMenu().performIdentifierAction(item.getItemId(), 0);
                ShadowLooper.idleMainLooper();
                // Pausing and resuming after each item, as leaving and returning to the app would,
                // checks that no item leaves the activity in a state that fails on resume.
                controller.pause().resume();
            }
        }
        nav.getMenu().performIdentifierAction(R.id.drawer_file_exit, 0);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void everyPageOfASentFileSurvivesATurn() throws Exception {
        // A limit of 10 characters splits SIX_LINES into three pages. Each page breaks at the
        // first newline after the limit, so page 1 is "line1\nline2" (11 characters) and page 2 is
        // "line3\nline4".
        prefs().edit().putInt("page_character_limit", 10).commit();
        FileJobsTest.setPicker("Classic");
        File file = FileJobsTest.write(new File(Environment.getExternalStorageDirectory(), "pages.txt"), ViewJobsTest.SIX_LINES);
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        // The edit is made on page 2 and not yet saved. After the restart the same page is shown,
        // and saving writes "new" after line4 in the joined file.
        tap(activity.findViewById(R.id.pager_next_button));
        activity.textBox.append("\nnew");

        recreate();
        assertEquals("Page 2/3", text(R.id.pager_description));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page_bar_layout).getVisibility());
        assertEquals(2, activity.textBox.lineNumberBase);
        tap(activity.findViewById(R.id.file_menu));
        tap(activity.viewState.popup.getContentView().findViewById(R.id.file_menu_save));
        assertEquals("line1\nline2\nline3\nline4\nnew\nline5\nline6", FileJobsTest.read(file));
    }

    @Test
    public void aTurnIsNoEditAndLeavesNothingToUndo() throws Exception {
        File file = FileJobsTest.write(new File(Environment.getExternalStorageDirectory(), "saved.txt"), "kept words");
        start();
        // A freshly loaded file with no edits yet.
        activity.fileManager.loadFile(Uri.fromFile(file));

        recreate();
        // Recreation restores the text without counting as an edit: the file stays unmodified and
        // marked as saved, and undo finds no step that changes the text.
        assertFalse(activity.textBox.modified);
        assertTrue(activity.textBox.justSaved);
        EditJobsTest.edit(this, R.id.edit_menu_undo);
        assertEquals("kept words", activity.textBox.getText().toString());
    }

    @Test
    public void drawerToolbarKeepsTheSentFileNameAfterATurn() throws Exception {
        // The file sits in the app's cache directory, and only its last path segment becomes the
        // toolbar title, both at start and after the restart.
        File file = FileJobsTest.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt"), "sent text");
        start(RuntimeEnvironment.getApplication().getString(R.string.android_style), new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertEquals("shared.txt", ((Toolbar) activity.findViewById(R.id.toolbar_main)).getTitle().toString());

        recreate();
        assertEquals("shared.txt", ((Toolbar) activity.findViewById(R.id.toolbar_main)).getTitle().toString());
    }

    @Test
    public void statusBarFollowsTheCursor() {
        start();
        activity.textBox.setText("ab\ncdef\ng");
        activity.textBox.setSelection(6);
        assertEquals("Line : 2   Col : 4", text(R.id.cursor_text));
        activity.textBox.setSelection(9);
        assertEquals("Line : 3   Col : 2", text(R.id.cursor_text));
    }

    @Test
    public void stateSurvivesRecreation() throws Exception {
        // Word wrap on from the settings, which onCreate applies before it restores the state.
        prefs().edit().putString("word_wrap", "True").commit();
        start();
        assertTrue(activity.textBox.wordWrap);
        // Read-only is turned on here. After the restart it must be on again, and it keeps the
        // text box from taking focus in touch mode.
        activity.textBox.toggleReadOnly();
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "kept.txt");
        activity.textBox.setText("one\ntwo");
        activity.textBox.setSelection(5);
        // These fields are set directly without touching disk. Recreation must carry each one
        // across, and the file-name header shows only the name of the URI even though no such file
        // exists.
        activity.textBox.openUri = Uri.fromFile(file);
        activity.textBox.fileOpened = true;
        activity.textBox.newline = "\r\n";
        activity.textBox.encoding = "ISO-8859-1";
        activity.textBox.caseSensitive = true;
        activity.textBox.wholeWords = true;
        activity.textBox.regex = true;
        activity.textBox.globalScope = false;
        activity.textBox.autoEncoding = true;

        recreate();
        TextBox box = activity.textBox;
        assertEquals("one\ntwo", box.getAllText());
        assertEquals("Line : 2   Col : 2", text(R.id.cursor_text));
        assertEquals("kept.txt", text(R.id.filename_header));
        assertEquals("ISO-8859-1", text(R.id.encoding_text));
        assertEquals(activity.getString(R.string.windowslinefeed), text(R.id.eol_text));
        assertEquals("\r\n", box.newline);
        assertTrue(box.fileOpened);
        assertTrue(box.caseSensitive);
        assertTrue(box.wholeWords);
        assertTrue(box.regex);
        assertFalse(box.globalScope);
        assertTrue(box.autoEncoding);
        assertTrue(box.wordWrap);
        // With word wrap on, horizontal scrolling stays disabled after the restart.
        assertFalse(box.isHorizontalScrollBarEnabled());
        assertTrue(box.readOnly);
        assertFalse(box.isFocusableInTouchMode());
    }
}
