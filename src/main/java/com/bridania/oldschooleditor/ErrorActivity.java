/*
 * Shows the crash report that CrashHandler passes in its intent extras. That is the path of the
 * recovery dump or a failure notice, the throwable's message, and its stack frames one per line,
 * followed by a long crash toast.
 */
package com.bridania.oldschooleditor;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class ErrorActivity extends AppCompatActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);


        // These values hold when the activity starts without extras, so it then reports a failed
        // write and leaves the message and log empty.
        boolean FileWriteSuccess = false;
        String path = "";
        Throwable throwable = null;

        Bundle extras = getIntent().getExtras();

        if(extras != null)
        {
            if(extras.containsKey("isFileWritten"))
                FileWriteSuccess = extras.getBoolean("isFileWritten");

            if(extras.containsKey("isFileWritten"))
                path = extras.getString("FilePath");

            if(extras.containsKey("StackTrace"))
                throwable = (Throwable) extras.getSerializable("StackTrace");
        }

        EditText pathDisplay = (EditText) findViewById(R.id.File_Path_EditText);
        EditText msgDisplay = (EditText) findViewById(R.id.Error_Message_EditText);
        EditText errlog = (EditText) findViewById(R.id.Error_Log_EditText);

        // A successful write with an empty path leaves the path field as the layout sets it.
        if(FileWriteSuccess)
        {
            if(!path.equals(""))
                pathDisplay.setText(path);
        }

        else if(!FileWriteSuccess)
        {
            pathDisplay.setText("RECOVERY FILE WRITE FAILED !!");
        }

        if(throwable != null)
        {
            msgDisplay.setText(throwable.getMessage());

            StringBuilder errlogBuilder = new StringBuilder();

            // Only the frames of the top throwable are listed; causes and suppressed exceptions
            // are not walked.
            for (StackTraceElement stackTraceElement : throwable.getStackTrace())
            {
                errlogBuilder.append(stackTraceElement.toString()).append("\n");
            }

            errlog.setText(errlogBuilder.toString());
        }

        Toast.makeText(getApplicationContext(),getResources().getString(R.string.app_crash_toast),Toast.LENGTH_LONG).show();
    }
}
