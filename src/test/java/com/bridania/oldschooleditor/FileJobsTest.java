/*
 * Covers opening, saving, printing and leaving the editor, both through its own UI and through
 * activity results delivered by hand. Static helpers set the file-picker preference, write and
 * read UTF-8 files and tap message-box buttons; instance helpers drive the File menu popup and the
 * rows of the in-app file dialog. Files the in-app dialog must list go on external storage; files
 * handed over by URI go in the cache directory. PrintedWebView captures the WebView built for
 * printing.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowLooper;

/** The File menu, the quick toolbar file buttons, a file sent by another app and the back key. */
public class FileJobsTest extends EditorTest {

    /**
     * "Classic" selects the in-app file dialog and "Android" the system document picker, as the
     * tests below show; it is set before start().
     */
    static void setPicker(String picker) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("editor_file_picker", picker).commit();
    }

    static File write(File file, String text) throws Exception {
        // Parents are made first so nested paths such as notes/letter.txt can be written.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /** Opens the File popup from the menu bar and taps one of its items. */
    void fileMenu(int item) {
        tap(activity.findViewById(R.id.file_menu));
        tap(activity.viewState.popup.getContentView().findViewById(item));
    }

    /** Taps a button of the message box that was shown last. */
    static void tapBox(int button) {
        // The message box is the application's most recent PopupWindow, so this only reaches the
        // right box right after it appeared.
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        box.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    String title() {
        return ((TextView) activity.findViewById(R.id.filename_header)).getText().toString();
    }

    /** Taps the row of the in-app file dialog that shows name. */
    void tapRow(String name) {
        // The adapter items are compared with the row labels, so a folder is matched by its name
        // and the parent row by "../".
        ListView list = (ListView) activity.viewState.dialog.findViewById(R.id.file_dialog_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(list.getAdapter().getItem(i))) {
                // No row view is passed; position and id are both i, and the click listener reads
                // the position.
                list.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Fails when the listed folder has no such row.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void newAsksWhenUnsavedAndNoDiscards() {
        start();
        activity.textBox.append("draft");
        // Unsaved text makes New ask first.
        fileMenu(R.id.file_menu_new);
        assertTrue(activity.viewState.newFilePrompt.isShowing());
        tapBox(R.id.messsagebox_no);
        assertFalse(activity.viewState.newFilePrompt.isShowing());
        assertEquals("", activity.textBox.getAllText());
        // After No the box is empty and the empty document counts as saved.
        assertTrue(activity.textBox.justSaved);

        // Saved text is replaced at once, with no prompt.
        activity.textBox.settingText = true;
        // With settingText on during loadText, the loaded text stays in the saved state this step
        // needs.
        activity.textBox.loadText("kept");
        activity.textBox.settingText = false;
        fileMenu(R.id.file_menu_new);
        assertFalse(activity.viewState.newFilePrompt.isShowing());
        assertEquals("", activity.textBox.getAllText());
    }

    @Test
    public void openWithClassicDialogBrowsesFoldersAndLoadsFile() throws Exception {
        // Chosen before start() so the Open item shows the in-app dialog.
        setPicker("Classic");
        File root = Environment.getExternalStorageDirectory();
        write(new File(root, "notes/letter.txt"), "Dear reader");
        start();

        fileMenu(R.id.file_menu_open);
        assertTrue(activity.viewState.dialog.isShowing());
        TextView path = activity.viewState.dialog.findViewById(R.id.file_path_textview);
        // The dialog opens on the external storage root and shows it as a canonical path, so the
        // expected value is canonicalized too.
        assertEquals(root.getCanonicalPath(), path.getText().toString());

        tapRow("notes");
        assertEquals(new File(root, "notes").getCanonicalPath(), path.getText().toString());
        // The "../" row lists the parent again, here the root.
        tapRow("../");
        assertEquals(root.getCanonicalPath(), path.getText().toString());
        tapRow("notes");
        tapRow("letter.txt");
        // Tapping a file only fills the name field; nothing loads until OK.
        assertEquals("letter.txt", ((TextView) activity.viewState.dialog.findViewById(R.id.file_name_textview)).getText().toString());

        tap(activity.viewState.dialog.findViewById(R.id.file_dialog_ok));
        assertFalse(activity.viewState.dialog.isShowing());
        // The header shows the bare file name.
        assertEquals("letter.txt", title());
        assertEquals("Dear reader", activity.textBox.getAllText());
        assertTrue(activity.textBox.fileOpened);
    }

    @Test
    public void openWithSystemPickerLoadsResult803() throws Exception {
        setPicker("Android");
        File file = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.txt"), "from picker");
        start();

        tap(activity.findViewById(R.id.quick_toolbar_open));
        // The Open button starts the system picker for a result instead of showing a dialog.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.getAction());

        // 803 is the request code the activity handles as an open result; the test delivers the
        // picked file's URI directly.
        activity.onActivityResult(803, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals("picked.txt", title());
        assertEquals("from picker", activity.textBox.getAllText());
    }

    @Test
    public void fileSentByAnotherAppOpens() throws Exception {
        File file = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "shared.txt"), "sent text");
        // An ACTION_VIEW launch intent with a file URI is opened during startup, with no menu
        // step.
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        assertEquals("shared.txt", title());
        assertEquals("sent text", activity.textBox.getAllText());
    }

    @Test
    public void saveWritesBackToTheOpenedFile() throws Exception {
        setPicker("Classic");
        File file = write(new File(Environment.getExternalStorageDirectory(), "todo.txt"), "one");
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
        activity.textBox.append(" two");

        // With a file already opened, Save writes straight to it without a dialog.
        fileMenu(R.id.file_menu_save);
        assertEquals("one two", read(file));
        assertTrue(activity.textBox.justSaved);
    }

    @Test
    public void saveAsWithClassicDialogWritesNewFileInListedFolder() throws Exception {
        setPicker("Classic");
        File root = Environment.getExternalStorageDirectory();
        start();
        activity.textBox.append("fresh words");

        // Save As shows the in-app dialog on the storage root; the test types the name instead of
        // picking a row.
        fileMenu(R.id.file_menu_save_as);
        ((TextView) activity.viewState.dialog.findViewById(R.id.file_name_textview)).setText("fresh.txt");
        tap(activity.viewState.dialog.findViewById(R.id.file_dialog_ok));

        // The file is created in the folder the dialog listed, and the editor then treats it as
        // the opened file.
        assertEquals("fresh words", read(new File(root, "fresh.txt")));
        assertEquals("fresh.txt", title());
        assertTrue(activity.textBox.fileOpened);
    }

    @Test
    public void saveAsWithSystemPickerWritesResult804() throws Exception {
        setPicker("Android");
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "created.txt");
        start();
        activity.textBox.append("created text");
        // Yes on the New prompt, then the picker cancelled: no later save starts a new document.
        fileMenu(R.id.file_menu_new);
        tapBox(R.id.messsagebox_yes);
        // Cancelling the picker arrives as request code 804 with RESULT_CANCELED and no data.
        activity.onActivityResult(804, Activity.RESULT_CANCELED, null);

        tap(activity.findViewById(R.id.quick_toolbar_save_as));
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.getAction());

        // 804 with RESULT_OK carries the document the picker created; the text is written there
        // and the title follows it.
        activity.onActivityResult(804, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(target)));
        assertEquals("created text", read(target));
        assertEquals("created.txt", title());
        // The text is still in the box, so the cancelled New left the document alone.
        assertEquals("created text", activity.textBox.getAllText());
    }

    /** Keeps the WebView that printFile builds off screen, which the program holds nowhere. */
    @Implements(WebView.class)
    public static class PrintedWebView extends ShadowWebView {
        /**
         * Static so the test can reach it after the menu tap returns; it holds the WebView that
         * was last given a client.
         */
        static WebView last;
        @RealObject WebView real;

        @Implementation
        @Override
        protected void setWebViewClient(WebViewClient client) {
            // The shadow's own handling runs first, then the owning WebView is kept.
            super.setWebViewClient(client);
            last = real;
        }
    }

    @Test
    @Config(shadows = PrintedWebView.class)
    public void printRendersTheTextAndPrintsWhenLoaded() {
        start();
        activity.textBox.append("<print me>");
        fileMenu(R.id.file_menu_print);
        ShadowWebView web = shadowOf(PrintedWebView.last);
        // The text is HTML-escaped before loading, so the angle brackets appear as entities.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains("&lt;print me&gt;"));
        // Firing the page-load callbacks runs the step that prints once the page has loaded; the
        // test passes if that completes without throwing.
        web.performSuccessfulPageLoadClientCallbacks();
    }

    @Test
    public void backKeyAsksWhenUnsavedAndExitFinishes() {
        start();
        activity.textBox.append("unsaved");
        // The back key with unsaved text shows the unsaved-changes prompt.
        activity.onBackPressed();
        assertTrue(activity.viewState.unsavedChangesPrompt.isShowing());
        // No skips saving and moves on to the exit prompt, whose Yes finishes the activity.
        tapBox(R.id.messsagebox_no);
        assertTrue(activity.viewState.exitPrompt.isShowing());
        tapBox(R.id.messsagebox_yes);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitWhenSavedGoesStraightToTheExitPrompt() {
        start();
        // With nothing typed the document counts as saved, so Exit skips the unsaved prompt.
        fileMenu(R.id.file_menu_exit);
        assertTrue(activity.viewState.exitPrompt.isShowing());
        tapBox(R.id.messsagebox_no);
        // No on the exit prompt closes it and keeps the activity running.
        assertFalse(activity.viewState.exitPrompt.isShowing());
        assertFalse(activity.isFinishing());
    }
}
