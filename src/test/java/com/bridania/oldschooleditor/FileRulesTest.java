/*
 * Checks how the editor opens and saves files. Each test writes raw bytes into external storage
 * with file(), then opens them either through a view intent with open() or through loadFile on the
 * running activity. It then checks the editor's text and flags, the labels read by shown(), the
 * toasts, and the bytes written back on save. The cases are CRLF round trips across a page joint,
 * the charset name kept through the encoding picker, the notice for mixed endings, automatic
 * encoding detection with every stream closed, and the load error for a missing file or an unnamed
 * document.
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
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Rules under File open and save: line endings, encoding detection and a file that cannot be read. */
public class FileRulesTest extends EditorTest {

    /**
     * Files.write with no options creates the file or truncates an existing one, so a test can
     * reuse a name and still get exactly these bytes.
     */
    File file(String name, byte[] bytes) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Goes through the launch intent, so the file is loaded while the activity starts rather than
     * by a later loadFile call.
     */
    void open(File file) {
        start("Classic", new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView or a subclass, or the cast
     * throws.
     */
    String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void crlfFileOpensAsWindowsAndSavesWithCrlf() throws Exception {
        File file = file("dos.txt", "one\r\ntwo".getBytes("US-ASCII"));
        open(file);
        // The buffer keeps only "\n" while the label reports the Windows ending, and a file with a
        // single kind of ending raises no inconsistency flag.
        assertEquals("one\ntwo", activity.textBox.getAllText());
        assertEquals(activity.getString(R.string.windowslinefeed), shown(R.id.eol_text));
        assertFalse(activity.textBox.inconsistentLine);

        // Save converts each "\n" in the buffer to the file's CRLF, including the one typed after
        // loading, but leaves the buffer itself as "\n".
        activity.textBox.append("\nthree");
        activity.fileManager.saveFile();
        assertEquals("one\r\ntwo\r\nthree", new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
        assertEquals("one\ntwo\nthree", activity.textBox.getAllText());

        // Two pages: the joint between them gets the same ending.
        StringBuilder text = new StringBuilder("0123456789");
        // 6000 lines of ten digits joined by CRLF make 10 + 5999 × 12 = 71998 bytes, which the
        // next assertion shows fills two pages.
        for (int i = 1; i < 6000; i++) text.append("\r\n0123456789");
        file = file("long.txt", text.toString().getBytes("US-ASCII"));
        activity.fileManager.loadFile(Uri.fromFile(file));
        assertEquals(2, activity.textBox.getPageCount());
        // Editing the first page forces a save of paged text, and the byte-for-byte comparison
        // fails if the page boundary is written with a bare "\n".
        activity.textBox.getText().insert(0, "!");
        activity.fileManager.saveFile();
        assertEquals("!" + text, new String(Files.readAllBytes(file.toPath()), "US-ASCII"));
    }

    @Test
    public void openedFileKeepsTheCharsetNameThePickerLists() throws Exception {
        File file = file("plain.txt", "plain".getBytes("UTF-8"));
        open(file);
        // The label shows "UTF-8" exactly, the spelling the encoding picker lists, so the picker
        // can match its row.
        assertEquals("UTF-8", shown(R.id.encoding_text));
        // OK on the picker, which marks the row in use, keeps the encoding, and Save still writes.
        tap(activity.findViewById(R.id.options_menu));
        tap(activity.viewState.popup.getContentView().findViewById(R.id.options_menu_encoding));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.listview_dialog_ok));
        assertEquals("Already in UTF-8", ShadowToast.getTextOfLatestToast());
        activity.textBox.append(" text");
        activity.fileManager.saveFile();
        assertEquals("plain text", new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    @Test
    public void mixedEndingsShowTheNoticeWithTheEndingUsed() throws Exception {
        // One CRLF and one LF: the editor flags the mix, settles on "\r\n" and shows a notice.
        open(file("mixed.txt", "a\r\nb\nc".getBytes("US-ASCII")));
        assertTrue(activity.textBox.inconsistentLine);
        assertEquals("\r\n", activity.textBox.newline);
        assertTrue(activity.viewState.lineEndingNotice.isShowing());
        View box = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        String message = ((TextView) box.findViewById(R.id.messagebox_message_text)).getText().toString();
        // The message carries the ending as escaped text (backslash, r, backslash, n), not as raw
        // control characters; the message is also passed as the failure text.
        assertTrue(message, message.contains("\\r\\n"));
        box.findViewById(R.id.messsagebox_ok).performClick();
        // Runs work that the click posted to the main looper before checking that the notice has
        // closed.
        ShadowLooper.idleMainLooper();
        assertFalse(activity.viewState.lineEndingNotice.isShowing());
    }

    @Test
    public void autoEncodingReadsSingleByteFilesAndKeepsUtf8() throws Exception {
        // Committed before start so the settings read at startup see auto encoding switched on.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("auto_encoding", "True").commit();
        // Mostly ASCII with one byte above 0x7F that is not valid UTF-8.
        byte[] bytes = "price list of the cafe, forty characters long, and one more: x".getBytes("US-ASCII");
        // 0xE9 opens a three-byte UTF-8 sequence, but no continuation bytes follow it, so UTF-8
        // decoding of these bytes fails.
        bytes[bytes.length - 1] = (byte) 0xE9;
        File latin = file("latin.txt", bytes);
        // Every stream opened on the file, the detector's included, is closed again.
        List<InputStream> opened = new ArrayList<>(), closed = new ArrayList<>();
        // Each openInputStream on this Uri gets a fresh stream over the same bytes, recorded when
        // opened and again when closed.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(Uri.fromFile(latin), () -> {
            InputStream in = new ByteArrayInputStream(bytes) {
                @Override
                public void close() {
                    closed.add(this);
                }
            };
            opened.add(in);
            return in;
        });
        open(latin);
        // The streams do not override equals, so the lists match only when the same streams were
        // closed in the order they were opened, each exactly once.
        assertEquals(opened, closed);
        assertTrue(activity.textBox.autoEncoding);
        assertEquals(activity.textBox.encoding, shown(R.id.encoding_text));
        // Charset.forName(...).name() turns any alias into the canonical name, so the check holds
        // whichever alias the editor stored.
        assertEquals("IBM437", Charset.forName(activity.textBox.encoding).name());
        // No U+FFFD replacement character appears, so the high byte decoded to a real character.
        assertFalse(activity.textBox.getAllText().contains("\uFFFD"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Encoding guessed: IBM437"));

        // Valid UTF-8 with non-ASCII letters: no 8-bit charset matches, UTF-8 is kept.
        activity.fileManager.loadFile(Uri.fromFile(file("utf8.txt", "naïve café".getBytes("UTF-8"))));
        assertEquals("naïve café", activity.textBox.getAllText());
        assertEquals("UTF-8", Charset.forName(activity.textBox.encoding).name());
        // A valid UTF-8 file under auto encoding keeps UTF-8 and shows the no-match toast instead
        // of a guess.
        assertEquals(activity.getString(R.string.auto_encoding_no_match), ShadowToast.getTextOfLatestToast().toString());
    }

    @Test
    public void missingFileGivesLoadErrorAndKeepsUntitled() {
        // The file is never written, so loading fails: the error toast appears, the header keeps
        // its default text and no file counts as opened.
        open(new File(Environment.getExternalStorageDirectory(), "gone.txt"));
        assertEquals(activity.getString(R.string.file_load_error), ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.header_text), shown(R.id.filename_header));
        assertFalse(activity.textBox.fileOpened);

        // A document whose provider gives no display name is refused the same way.
        activity.onActivityResult(803, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://no.provider/doc.txt")));
        assertEquals(activity.getString(R.string.file_load_error), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.textBox.fileOpened);
    }
}
