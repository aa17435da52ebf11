/*
 * Runs as the uncaught exception handler. It creates a dump file named dump_ plus a
 * yyyyMMdd_HHmmss timestamp in the activity's crash dump directory, and has the file manager write
 * the editor content into it. It then starts ErrorActivity in a fresh task, with the outcome, the
 * path and the throwable as extras. Last, it passes the crash on to the handler kept in
 * defaultExceptionHandler.
 */
package com.bridania.oldschooleditor;

import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

final class CrashHandler implements Thread.UncaughtExceptionHandler
{
    MainActivity activity;

    CrashHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable)
    {
        File base = activity.getCrashDumpDirectory();
        String timestamp = "";

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        Calendar c = Calendar.getInstance();
        timestamp = dateFormat.format(c.getTime());

        String filename = "dump_" + timestamp + ".txt";

        File out = null;

        // Without a crash dump directory nothing is created and both success flags stay false, so
        // ErrorActivity gets an empty path.
        if(base != null)
            out = new File(base,filename);

        int result = -1;

        boolean fileCreated = false;
        boolean crashXMLCreated = false;

        if(out != null)
        {
            try
            {
                // createNewFile returns false when a file of that name already exists, and that
                // also skips the write below.
                fileCreated = out.createNewFile();
                crashXMLCreated = android.support.v4.media.ConnectionCallback.CreateCrashXml(Uri.fromFile(out),activity.textBox.openUri);
            } catch (Exception e) {
                e.printStackTrace();
                crashXMLCreated = false;
            }
        }

        if(fileCreated)
            result = activity.fileManager.writeFile(Uri.fromFile(out));

        // writeFile reports success as 0; the initial -1 means no write was tried.
        boolean FileWriteSuccessful = (result == 0);

        Intent intent = new Intent(activity.getApplicationContext(),ErrorActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("isFileWritten",FileWriteSuccessful);
        intent.putExtra("isCrashXmlWritten",crashXMLCreated);
        intent.putExtra("FilePath",out != null ? out.getAbsolutePath() : "");
        intent.putExtra("StackTrace",throwable);
        activity.startActivity(intent);
        // The crash is still handed on after ErrorActivity is launched, so default crash handling
        // runs as well.
        activity.defaultExceptionHandler.uncaughtException(thread,throwable);
    }
}
