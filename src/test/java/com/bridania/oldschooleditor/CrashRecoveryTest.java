/*
 * Drives MainActivity's crash path without ending the test JVM, by installing a recording default
 * handler before each activity starts so the activity's own handler passes throwables on to it.
 * The crash helper types text, feeds an exception to the installed handler and returns the intent
 * started in response. The tests read that intent's extras, the dump and Crash.xml on external
 * storage, and an ErrorActivity built from the intent. A later test tears the activity down and
 * starts again to check the recovery prompt.
 */
package com.bridania.oldschooleditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bridania.oldschooleditor.uielements.EditorUiController;
import com.bridania.oldschooleditor.utilityclass.FileOperations;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A crash leaves a dump and Crash.xml and opens ErrorActivity; the next start recovers the dump. */
public class CrashRecoveryTest extends EditorTest {
    private Thread.UncaughtExceptionHandler original;
    /** Stands where the platform's handler would end the process; the activity chains to it. */
    private Throwable passedOn;

    @Before
    public void keepProcessAlive() {
        // Kept so restoreHandler can put it back; otherwise the recording handler would stay
        // installed for later test classes in the same JVM.
        original = Thread.getDefaultUncaughtExceptionHandler();
        // Installed before start() so this is the default handler the activity finds and chains
        // to.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> passedOn = throwable);
    }

    @After
    public void restoreHandler() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    File crashXml() {
        return new File(Environment.getExternalStorageDirectory(), "OldSchool Editor/Crash.xml");
    }

    /** Types text, then lets the installed handler take an exception, as a crash on the main thread would. */
    Intent crash(String text) {
        // After start() the default handler is the activity's, so the call below goes through its
        // crash path.
        start();
        activity.textBox.append(text);
        // Called on the test thread; the exception is created inside this helper, which is why the
        // error log shown later contains this helper's frame.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // The intent the handler started, or null if it started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void crashWritesDumpAndCrashXmlAndShowsErrorActivity() throws Exception {
        Intent error = crash("lost words");

        assertEquals(ErrorActivity.class.getName(), error.getComponent().getClassName());
        assertTrue(error.getBooleanExtra("isFileWritten", false));
        assertTrue(error.getBooleanExtra("isCrashXmlWritten", false));
        File dump = new File(error.getStringExtra("FilePath"));
        // The dump goes in the CrashDump folder under the editor's folder on external storage and
        // holds exactly the typed text.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "OldSchool Editor/CrashDump"), dump.getParentFile());
        assertEquals("lost words", new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8));
        assertTrue(new String(Files.readAllBytes(crashXml().toPath()), StandardCharsets.UTF_8).contains(dump.getPath()));
        // The throwable reached the handler from keepProcessAlive, so the activity passed it on
        // after writing both files.
        assertEquals("boom", passedOn.getMessage());

        ErrorActivity shown = Robolectric.buildActivity(ErrorActivity.class, error).setup().get();
        assertEquals(dump.getAbsolutePath(), ((TextView) shown.findViewById(R.id.File_Path_EditText)).getText().toString());
        assertEquals("boom", ((TextView) shown.findViewById(R.id.Error_Message_EditText)).getText().toString());
        // The log field holds the stack trace, found through the crash helper's frame name.
        assertTrue(((TextView) shown.findViewById(R.id.Error_Log_EditText)).getText().toString().contains("CrashRecoveryTest.crash"));
    }

    @Test
    public void crashAfterRotationStartsErrorActivityOnce() {
        start();
        // Recreating builds a second activity instance, as a rotation does; the checks below show
        // the crash starts ErrorActivity once, not once per instance.
        controller.recreate();
        activity = controller.get();
        activity.textBox.append("turned");
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        assertTrue(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isFileWritten", false));
        // No second start is queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("boom", passedOn.getMessage());
    }

    @Test
    public void nextStartOffersAndLoadsTheRecoveryFileAndOkDeletesCrashXml() {
        crash("rescued text");
        // Destroying the activity and resetting both singletons acts like a fresh process start
        // while the dump and Crash.xml stay on disk.
        controller.pause().stop().destroy();
        EditorUiController.reset();
        FileOperations.resetInstance();

        start();
        // The recovery prompt is the latest dialog, and the recovered text is already in the box
        // before the user answers it.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("rescued text", activity.textBox.getAllText());
        assertTrue(crashXml().exists());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Drains work the click posted before the file and the dialog are checked.
        ShadowLooper.idleMainLooper();
        assertFalse(crashXml().exists());
        assertFalse(dialog.isShowing());
    }
}
