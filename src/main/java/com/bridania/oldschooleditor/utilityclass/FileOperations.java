/*
 * Carries out the editor's new, open, save, save-as, print and close commands as one shared object
 * that works on the EditorUiController's text box, prompts and dialog. Commands that could lose
 * text first ask through a MessageBox, and this object answers those prompts itself. A save that
 * must wait for a picker or permission leaves pendingNewFile, pendingOpen or exitRequested set,
 * and finishSave runs the waiting step once a write succeeds. Loading runs loadFile, then
 * getFileName, readContent and textBox.loadText; saving runs writeFile and then finishSave.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.OpenableColumns;
import android.text.Html;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bridania.oldschooleditor.MainActivity;
import com.bridania.oldschooleditor.R;
import com.bridania.oldschooleditor.textbox.TextBox;
import com.bridania.oldschooleditor.uielements.ActionCallback;
import com.bridania.oldschooleditor.uielements.ButtonType;
import com.bridania.oldschooleditor.uielements.EditorUiController;
import com.bridania.oldschooleditor.uielements.MessageBox;
import com.bridania.oldschooleditor.uielements.NavigationListener;
import com.bridania.oldschooleditor.uielements.ToolbarActionListener;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Besides running commands, the object listens to three prompts: the new-file prompt through
 * onFirstClick, onSecondClick and onThirdClick, the close prompt through onPrevious (save, then
 * exit) and onNext (exit without saving), and the line-ending notice through onConfirm.
 */
public class FileOperations implements ActionCallback, ToolbarActionListener, NavigationListener {
    Uri fileUri;
    /**
     * Filled lazily by getInstance and cleared by resetInstance.
     */
    private static FileOperations instance = null;
    /**
     * Read once, when the object is built, so it keeps that EditorUiController even if another one
     * is created later; resetInstance followed by getInstance picks up the current one.
     */
    EditorUiController editorState = EditorUiController.getInstance();
    /**
     * Set by onPrevious before its save and by ExitConfirmHandler.onPrevious; cleared by
     * ExitConfirmHandler.onNext and by cancelSave. While it is set, every finishSave ends by
     * showing the exit prompt.
     */
    public boolean exitRequested;
    /**
     * When true, finishSave opens the picker after a successful write; openFilePicker and
     * cancelSave clear it.
     */
    boolean pendingOpen;
    /**
     * Set by Yes on the new-file prompt so that finishSave starts a blank document once the write
     * succeeds; initialize and cancelSave clear it.
     */
    private boolean pendingNewFile;

    /**
     * Private, so getInstance is the only way to get the object.
     */
    private FileOperations() {
    }

    /**
     * Returns the same object on every call until resetInstance drops it.
     */
    public static FileOperations getInstance() {
        if (instance == null) {
            instance = new FileOperations();
        }
        return instance;
    }

    /**
     * Asks before discarding unsaved text. With autoSaveInProgress set only a toast appears; when
     * justSaved is true the document is replaced at once.
     */
    public final void newFile() {
        // This context is cast to MainActivity below and in most methods here, so the text box
        // must live in that activity.
        Context context = editorState.textBox.getContext();

        // While an auto save runs, the command only shows a toast: nothing is prompted or changed.
        if (editorState.textBox.autoSaveInProgress) {
            Toast.makeText(context, context.getResources().getString(R.string.auto_save_prioritized), Toast.LENGTH_LONG).show();
        } else if (editorState.textBox.justSaved) {
            // Nothing is unsaved, so the document is replaced without asking.
            initialize();
        } else {
            MainActivity activity = (MainActivity) context;
            // The prompt is built on first use and kept in editorState, so later calls reuse it.
            if (editorState.newFilePrompt == null) {
                editorState.newFilePrompt = new MessageBox(context, context.getString(R.string.lost_file_message), ButtonType.YES_NO_CANCEL);
            }

            // Skipping when the prompt is already up stops repeated taps from showing it twice;
            // the listener is attached right after it is shown.
            if (!editorState.newFilePrompt.isShowing() && !activity.isFinishing()) {
                editorState.newFilePrompt.showAt(editorState.layout, Gravity.CENTER, 0, 0);
                editorState.newFilePrompt.setYesNoCancelListener(this);
            }
        }
    }

    @Override
    public void onFirstClick(View button) {
        // Must be set before saveFile, because the write can finish inside it and finishSave
        // reads the flag. If saving goes through a picker instead, the flag waits for that later
        // finishSave, or for cancelSave when the picker is cancelled.
        pendingNewFile = true;
        // saveFile may write at once and call finishSave, which then runs initialize before this
        // call returns.
        saveFile();
        // The prompt is closed once the save has started, whether that save wrote, asked for
        // permission or opened a picker.
        onThirdClick();
    }

    @Override
    public void onSecondClick(View button) {
        // The No answer: the text is discarded without saving.
        initialize();
        onThirdClick();
    }

    @Override
    public void onThirdClick() {
        // The Cancel answer; Yes and No also call it to close the prompt.
        editorState.newFilePrompt.dismiss();
    }

    /**
     * Resets the editor to an untitled, unmodified document. Clearing openUri and fileOpened sends
     * the next save through saveFileAs. MainActivity also calls it once at start.
     */
    public final void initialize() {
        editorState.setTitle(editorState.untitledTitle);

        editorState.textBox.openUri = null;

        // settingText is raised only around loadText; loadFile uses the same bracket when it loads
        // a file.
        editorState.textBox.settingText = true;
        editorState.textBox.loadText("");
        editorState.textBox.settingText = false;
        // Pages are counted from zero, so the pager shows getCurrentPage() + 1, for example 1 for
        // page 0.
        editorState.setPagerText(editorState.textBox.getCurrentPage() + 1);

        editorState.textBox.modified = false;
        // With justSaved true and fileOpened false, the next saveFile takes its unchanged-untitled
        // branch into saveFileAs.
        editorState.textBox.justSaved = true;
        editorState.textBox.fileOpened = false;
        editorState.textBox.inconsistentLine = false;
        // Because this clears the flag, the initialize call that finishSave makes for a deferred
        // new file runs only once.
        pendingNewFile = false;

        editorState.textBox.clearUndo();
        editorState.updatePageBar();
    }

    /**
     * Opens a file, first offering to save unsaved text. unsavedChangesPrompt is shared with closeFile, so
     * its listener is replaced on every show.
     */
    public final void openFile() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        // While an auto save runs, only a toast appears.
        if (editorState.textBox.autoSaveInProgress) {
            Toast.makeText(context, context.getResources().getString(R.string.auto_save_prioritized), Toast.LENGTH_LONG).show();
        } else if (!editorState.textBox.justSaved) {
            if (editorState.unsavedChangesPrompt == null) {
                editorState.unsavedChangesPrompt = new MessageBox(context, context.getString(R.string.lost_file_message), ButtonType.YES_NO);
            }

            if (!editorState.unsavedChangesPrompt.isShowing() && !activity.isFinishing()) {
                editorState.unsavedChangesPrompt.showAt(editorState.layout, Gravity.CENTER, 0, 0);
                editorState.unsavedChangesPrompt.setYesNoListener(new UnsavedChangesListener(this));
            }
        } else {
            // Nothing is unsaved, so the picker opens at once.
            openFilePicker();
        }
    }

    final void openFilePicker() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        // Cleared first, so an open that finishSave deferred is used up even when this call only
        // asks for permission.
        pendingOpen = false;
        // Without read permission this call only asks for it: through the activity's explanation
        // dialog when Android says a rationale should be shown, or directly otherwise. Both use
        // the same request code, and no picker appears.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                activity.showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 777);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 777);
            }
        } else if (EditorSettings.getInstance(activity.getApplicationContext()).filePicker.equals("Classic")) {
            // The Classic setting uses the in-app file dialog in open mode.
            showFileDialog(editorState.openDialogTitle, false);
        } else {
            // From KitKat the system picker is opened with ACTION_OPEN_DOCUMENT; older versions
            // use ACTION_GET_CONTENT. Each has its own request code, and the chosen uri comes back
            // through the activity's result callback.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.setType("*/*");
                activity.startActivityForResult(intent, 803);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                activity.startActivityForResult(intent, 779);
            }
        }
    }

    /**
     * Reads uri into the editor. Any IOException, including a null display name or a nonzero
     * loadText result, or a missing cursor or name, gives a toast and skips the title and flag
     * updates.
     */
    public final void loadFile(Uri uri) {
        String fileName;
        StringBuilder fileContent = null;
        FileTitle title;

        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        try {
            fileName = getFileName(uri);
            // getFileName returns null for any scheme other than file or content, for example
            // http, and that is turned into the load error here.
            if (fileName == null) throw new IOException();

            // readContent shows its own toast before it throws, so a read failure there gives two
            // messages.
            fileContent = readContent(uri);

            // readContent sets inconsistentLine when the sampled text mixes line endings; the user is
            // told which single ending will be used.
            if (editorState.textBox.inconsistentLine && !activity.isFinishing()) {
                // The chosen ending is spelled out as escape text for the message; for example,
                // "\r\n" becomes the four characters \r\n.
                String value;
                if (editorState.textBox.newline.equals("\n")) {
                    value = "\\n";
                } else {
                    if (editorState.textBox.newline.equals("\r")) {
                        value = "\\r";
                    } else {
                        value = "\\r\\n";
                    }
                }

                // A new notice is built on every mixed load and replaces the previous one in
                // editorState.
                editorState.lineEndingNotice = new MessageBox(context, context.getString(R.string.inconsistent_message_auto) + value + " character will be used.", ButtonType.OK);

                if (!editorState.lineEndingNotice.isShowing()) {
                    if (!activity.isFinishing()) editorState.lineEndingNotice.showAt(editorState.layout, Gravity.CENTER, 0, 0);
                }
                // onConfirm below dismisses it.
                editorState.lineEndingNotice.setOkListener(this);
            }

            editorState.textBox.settingText = true;
            // Any loadText result other than 0 is treated as a failed load by the catch below.
            if (editorState.textBox.loadText(fileContent) == 0) {
                editorState.textBox.settingText = false;
            } else throw new IOException();
            // Assigned once the text is loaded, so a failed load keeps the previous file as the
            // save target.
            editorState.textBox.openUri = uri;

            title = new FileTitle(fileName, "");
            // Names of 30 or more characters are cut to their first 29 plus "~", so a 40-character
            // name is shown as 30 characters; finishSave applies the same rule.
            if (title.text.length() < 30) {
                editorState.setTitle(title.text);
            } else {
                editorState.setTitle(title.text.substring(0, 29) + "~");
            }

            // With justSaved set, newFile, openFile and closeFile go ahead without the
            // unsaved-changes prompt.
            editorState.textBox.modified = false;
            editorState.textBox.justSaved = true;
            // fileOpened marks that a file backs the document, so saveFile writes in place
            // instead of asking for a location.
            editorState.textBox.fileOpened = true;

            editorState.updatePageBar();
            editorState.setPagerText(editorState.textBox.getCurrentPage() + 1);

            editorState.textBox.clearUndo();
        } catch (IOException | IllegalStateException | IllegalArgumentException ex) {
            // getFileName throws the two unchecked ones for a missing cursor or display name.
            Toast.makeText(context, context.getString(R.string.file_load_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the in-app file dialog. saveMode goes to OkClickListener; saveFileAs passes true,
     * openFilePicker passes false.
     */
    public final void showFileDialog(String message, boolean saveMode) {
        View myView;
        ListView myList;
        TextView okTextView;
        TextView cancelTextView;
        TextView fileNameText;
        TextView filePathText;

        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        // The layout is inflated through the application context with no parent, using the service
        // name held in editorState.inflaterService.
        myView = ((LayoutInflater) context.getApplicationContext().getSystemService(editorState.inflaterService)).inflate(R.layout.file_dialog, null);
        // A new Dialog is made on every call and replaces the one held in editorState.
        editorState.dialog = new Dialog(context);
        editorState.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        editorState.dialog.setContentView(myView);
        // Not cancelable, so neither the back key nor a touch outside closes it.
        editorState.dialog.setCancelable(false);
        ((TextView) myView.findViewById(R.id.file_dialog_title_text)).setText(message);
        fileNameText = (TextView) myView.findViewById(R.id.file_name_textview);
        filePathText = (TextView) myView.findViewById(R.id.file_path_textview);
        okTextView = (TextView) myView.findViewById(R.id.file_dialog_ok);
        cancelTextView = (TextView) myView.findViewById(R.id.file_dialog_cancel);

        // Touch listeners and click listeners are attached separately to the OK and Cancel labels.
        okTextView.setOnTouchListener(new OkTouchListener(this, okTextView, context));
        cancelTextView.setOnTouchListener(new CancelTouchListener(this, cancelTextView, context));
        // OkClickListener also receives the name and path fields and saveMode, which decides
        // whether OK opens or saves.
        okTextView.setOnClickListener(new OkClickListener(this, fileNameText, filePathText, saveMode, context));
        cancelTextView.setOnClickListener(new CancelClickListener(this));

        myList = (ListView) myView.findViewById(R.id.file_dialog_list);
        // Starts in the directory held in textBox.storagePath.
        listDirectory(myList, editorState.textBox.storagePath);

        // Shown only when it is not already up and the activity is not finishing; above KitKat, a
        // toast then points to the recommended picker.
        if (!editorState.dialog.isShowing()) {
            if (!activity.isFinishing()) {
                editorState.dialog.show();
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    Toast.makeText(context, context.getResources().getText(R.string.recommended_file_picker), Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Fills listView with the entries of pathName: "../" first unless pathName equals
     * textBox.rootPath, then directories, then files, each group in Arrays.sort order. paths
     * goes to the click listener, so it must stay index-aligned with names.
     */
    public final void listDirectory(ListView listView, String pathName) {
        File file;
        TextView filePathText;

        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        FileListAdapter fileListAdapter;

        // The list's direct parent is taken as the dialog view, and the path label is looked up in
        // it, so the layout must keep file_path_textview there.
        View myView = (View) listView.getParent();

        ArrayList<String> names = new ArrayList<>();
        Boolean atRoot = true;
        ArrayList<String> paths = new ArrayList<>();

        ArrayList<String> sortedNames = new ArrayList<>();
        ArrayList<String> sortedPaths = new ArrayList<>();

        file = new File(pathName);
        // listFiles gives null when the path is not a readable directory. The toast below reports
        // this, but the list is still built, holding only the parent entry if there is one.
        File[] dirs = file.listFiles();

        if (dirs == null) {
            Toast.makeText(context, context.getString(R.string.unavailable_folder_message), Toast.LENGTH_LONG).show();
        }

        // An exact string comparison: any path other than rootPath gets the "../" entry, even one
        // that names the same folder in another spelling.
        if (!pathName.equals(editorState.textBox.rootPath)) {
            names.add("../");
            // The parent entry's target is file.getParent(), kept at index 0 of paths just as
            // "../" is at index 0 of names.
            paths.add(file.getParent());
            // atRoot tells the adapter whether the list starts with the parent entry.
            atRoot = false;
        }

        // The listed directory is recorded in textBox.currentDir; the path label below is computed
        // from it.
        editorState.textBox.currentDir = pathName;

        if (dirs != null) {
            // File.compareTo orders by path name, so entries come out in plain string order, which
            // is case-sensitive on Android.
            Arrays.sort(dirs);
            // Directories go straight into names and paths, while files wait in sortedNames and
            // sortedPaths and are added after them. For a/, b.txt and c/ below the root, the list
            // reads "../", a, c, b.txt.
            for (int i = 0; i < dirs.length; i++) {
                File aFile = dirs[i];
                if (aFile.isDirectory()) {
                    names.add(aFile.getName());
                    paths.add(aFile.getPath());
                } else {
                    sortedNames.add(aFile.getName());
                    sortedPaths.add(aFile.getPath());
                }
            }
        }
        // Both loops add the files in the same order, so names and paths stay index-aligned.
        for (String dir : sortedNames) {
            names.add(dir);
        }
        for (String dir : sortedPaths) {
            paths.add(dir);
        }

        // The adapter receives atRoot along with the aligned lists.
        fileListAdapter = new FileListAdapter(activity, names, paths, atRoot);
        listView.setAdapter(fileListAdapter);
        // The click listener receives paths together with the list and dialog views.
        listView.setOnItemClickListener(new FileItemClickListener(this, paths, listView, myView, context));
        // Each listing gets its own scroll listener, tied to the new adapter.
        listView.setOnScrollListener(new ListScrollListener(this, fileListAdapter, context));

        filePathText = (TextView) myView.findViewById(R.id.file_path_textview);

        try {
            // getCanonicalPath resolves relative parts and links, so the label can differ from the
            // string kept in currentDir; if it fails, the label keeps its previous text.
            filePathText.setText(new File(editorState.textBox.currentDir).getCanonicalPath());
        } catch (IOException e) {
            Toast.makeText(context, context.getString(R.string.path_error), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    /**
     * Saves the current text. Without unsaved changes it only reports, or falls to saveFileAs for
     * an untitled document; a modified untitled document also goes to saveFileAs. Otherwise it
     * writes back to openUri once write permission is held, and finishSave runs only when
     * writeFile did not return -1.
     */
    public final void saveFile() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;
        TextBox currentBox = editorState.textBox;

        // While an auto save runs, the request is refused with a toast.
        if (editorState.textBox.autoSaveInProgress) {
            Toast.makeText(context, context.getResources().getString(R.string.auto_save_prioritized), Toast.LENGTH_LONG).show();
        } else if (!currentBox.modified || currentBox.justSaved) {
            // With no edits since the last save, a file-backed document gets only the
            // already-saved toast, while an untitled one is still offered Save As.
            if (currentBox.fileOpened) {
                Toast.makeText(context, context.getString(R.string.file_already_save_message), Toast.LENGTH_LONG).show();
            } else {
                saveFileAs();
            }
        } else {
            // Edited but untitled, so a location has to be chosen first.
            if (!currentBox.fileOpened) {
                saveFileAs();
            } else {
                // Without write permission, this call only requests it and writes nothing.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        activity.showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.WRITE_EXTERNAL_STORAGE, 778);
                    } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 778);
                    }
                } else if (EditorSettings.getInstance(activity.getApplicationContext()).filePicker.equals("Classic")) {
                    // The Classic setting writes straight to openUri.
                    int code = writeFile(currentBox.openUri);

                    if (code == -1) {
                        Toast.makeText(context, context.getResources().getString(R.string.unavailable_file_path), Toast.LENGTH_LONG).show();
                    } else {
                        finishSave(currentBox.openUri);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // With the system picker on KitKat and later, an in-place save needs
                        // openUri; without it, two error toasts appear and nothing is written.
                        if (currentBox.openUri != null) {
                            int code = writeFile(currentBox.openUri);

                            if (currentBox.openUri == null || code == -1) {
                                Toast.makeText(context, context.getResources().getString(R.string.unavailable_file_path), Toast.LENGTH_LONG).show();
                            } else {
                                finishSave(currentBox.openUri);
                            }
                        } else {
                            Toast.makeText(context, context.getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                            Toast.makeText(context, "Error code 100", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Below KitKat the write goes to openUri, as in the Classic branch.
                        int code = writeFile(currentBox.openUri);

                        if (code == -1) {
                            Toast.makeText(context, context.getResources().getString(R.string.unavailable_file_path), Toast.LENGTH_LONG).show();
                        } else {
                            finishSave(currentBox.openUri);
                        }
                    }
                }
            }
        }
    }

    public final void saveFileAs() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        // While an auto save runs, only a toast appears.
        if (editorState.textBox.autoSaveInProgress) {
            Toast.makeText(context, context.getResources().getString(R.string.auto_save_prioritized), Toast.LENGTH_LONG).show();
        } else {

            // Write permission is checked first, then read permission. A missing one is requested
            // under its own request code, and the call returns without showing any picker.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    activity.showPermissionDialog("Permission Needed", "Write permission is required to write files.", Manifest.permission.WRITE_EXTERNAL_STORAGE, 801);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 801);
                }
                return;
            }
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    activity.showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 800);
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 800);
                }
                return;
            }
            // Classic uses the in-app dialog in save mode.
            if (EditorSettings.getInstance(activity.getApplicationContext()).filePicker.equals("Classic")) {
                showFileDialog(editorState.saveAsDialogTitle, true);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // From KitKat, ACTION_CREATE_DOCUMENT lets the user create the target document,
                // and its uri comes back through the activity's result callback.
                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                // plainText restricts the created document to text/plain; otherwise any type is
                // offered.
                if (editorState.textBox.plainText) {
                    intent.setType("text/plain");
                } else {
                    intent.setType("*/*");
                }
                activity.startActivityForResult(intent, 804);
            } else {
                // Below KitKat the in-app dialog is used whatever the setting says.
                showFileDialog(editorState.saveAsDialogTitle, true);
            }
        }
    }

    /**
     * Saves to a uri that has already been chosen, and ends in finishSave when the write succeeds.
     */
    public final void saveFile(Uri uri) {
        Context context = editorState.textBox.getContext();
        try {
            int code = writeFile(uri);

            // writeFile returns 0 or -1, so this branch is its failure case; finishSave runs only
            // after a write returned 0.
            if (code != 0) {
                Toast.makeText(context, context.getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
            } else {
                finishSave(uri);
            }

        } catch (Exception ex) {
            // Exceptions thrown by finishSave end here after the file has already been written,
            // for example getFileName throwing for a document with no display name.
            ex.printStackTrace();
            Toast.makeText(context, context.getString(R.string.file_save_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A save that ends without a write (picker or file dialog cancelled, permission refused) drops
     * the new, open and exit steps that waited for it, so a later save does not run them.
     */
    public final void cancelSave() {
        pendingNewFile = false;
        pendingOpen = false;
        exitRequested = false;
    }

    /**
     * Records uri as the document's file after a successful write, then runs whichever deferred
     * step the flags ask for.
     */
    public final void finishSave(Uri uri) {
        // Later plain saves write here, in place.
        editorState.textBox.openUri = uri;
        // getFileName can throw for a content uri with no row or no display name; of the callers
        // here, only saveFile(Uri) catches that.
        String fileName = getFileName(uri);

        // The same rule as in loadFile: 29 characters plus "~" for names of 30 or more.
        if (fileName.length() < 30) {
            editorState.setTitle(fileName);
        } else {
            editorState.setTitle(fileName.substring(0, 29) + "~");
        }

        editorState.textBox.fileOpened = true;
        editorState.textBox.modified = false;
        editorState.textBox.justSaved = true;
        // The written text uses the single chosen newline, so the file no longer counts as mixed.
        editorState.textBox.inconsistentLine = false;

        // The steps run in this order. initialize clears pendingNewFile and openFilePicker clears
        // pendingOpen, so each runs once, while exitRequested stays set until the exit prompt is
        // answered or a save is cancelled.
        if (pendingNewFile) initialize();
        if (pendingOpen) openFilePicker();
        if (exitRequested) confirmExit();
    }

    /**
     * Prints the whole text: it is turned into HTML and loaded into a WebView that is never shown,
     * and PrintWebViewClient starts the print job when loading ends.
     */
    public final void printFile(Context context) {
        WebView myWebView = new WebView(context);
        myWebView.setWebViewClient(new PrintWebViewClient(this));
        // A SpannableString with no spans gives Html.toHtml plain text, which comes back with
        // markup characters escaped and line breaks encoded as HTML.
        SpannableString spannedText = new SpannableString(editorState.textBox.getAllText());
        String htmlTextDocument = Html.toHtml(spannedText);
        // No base URL is given, and the data is declared as UTF-8.
        myWebView.loadDataWithBaseURL(null, htmlTextDocument, "text/HTML", "UTF-8", null);
    }

    public final void closeFile() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;
        TextBox currentBox = editorState.textBox;

        // While an auto save runs, only a toast appears.
        if (editorState.textBox.autoSaveInProgress) {
            Toast.makeText(context, context.getResources().getString(R.string.auto_save_prioritized), Toast.LENGTH_LONG).show();
        } else if (!currentBox.justSaved) {
            if (editorState.unsavedChangesPrompt == null) {
                editorState.unsavedChangesPrompt = new MessageBox(context, context.getString(R.string.lost_file_message), ButtonType.YES_NO);
            }

            if (!editorState.unsavedChangesPrompt.isShowing() && !activity.isFinishing()) {
                editorState.unsavedChangesPrompt.showAt(editorState.layout, Gravity.CENTER, 0, 0);
                // Here this object becomes the listener, replacing the UnsavedChangesListener that
                // openFile attaches, so onPrevious and onNext below receive the answer.
                editorState.unsavedChangesPrompt.setYesNoListener(this);
            }
        } else {
            // Nothing is unsaved, so the exit prompt appears directly.
            confirmExit();
        }
    }

    /**
     * The Yes answer on the close prompt. If saveFile only asks for permission or opens a picker,
     * no exit prompt appears now; the flag waits for that later finishSave, or is dropped by
     * cancelSave.
     */
    @Override
    public void onPrevious() {
        // Set before saveFile so finishSave shows the exit prompt after the write.
        editorState.unsavedChangesPrompt.dismiss();
        exitRequested = true;
        saveFile();
    }

    /**
     * The No answer on the close prompt: unsaved text is left as it is, and the exit prompt
     * follows at once.
     */
    @Override
    public void onNext() {
        editorState.unsavedChangesPrompt.dismiss();
        confirmExit();
    }

    /**
     * exitPrompt and its ExitConfirmHandler are created once, so the handler keeps the activity from
     * the first call.
     */
    public final void confirmExit() {
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        if (editorState.exitPrompt == null) {
            editorState.exitPrompt = new MessageBox(context, context.getString(R.string.app_exit_message), ButtonType.YES_NO);
            editorState.exitPrompt.setYesNoListener(new ExitConfirmHandler(this, activity));
        }

        // Shown only if it is not already up and the activity is still running, so repeated
        // requests show a single prompt.
        if (!editorState.exitPrompt.isShowing() && !activity.isFinishing()) {
            editorState.exitPrompt.showAt(editorState.layout, Gravity.CENTER, 0, 0);
        }
    }

    /**
     * The OK answer on the line-ending notice from loadFile closes it.
     */
    @Override
    public void onConfirm() {
        editorState.lineEndingNotice.dismiss();
    }

    /**
     * Drops the shared object; the next getInstance builds a new one with cleared flags and a
     * freshly read EditorUiController.
     */
    public static void resetInstance() {
        instance = null;
    }

    /**
     * Reads uri in two passes. The first samples up to 1000 characters to count line endings and
     * chooses textBox.newline; the second reads every line and gives back text that uses "\n". It
     * also settles textBox.encoding and fills the encoding and line-ending labels.
     */
    private StringBuilder readContent(Uri uri) throws IOException {
        BufferedReader bufferedReader = null;
        InputStream inputStream;
        InputStreamReader streamReader;
        // CR, LF and CRLF count bare CR, bare LF and CR followed by LF in the sample;
        // pickedUpCount caps the sample size.
        int aChar, prevChar = 0, LF = 0, CR = 0, CRLF = 0, pickedUpCount = 0;
        String directLine;
        // 1 stands for LF, 2 for CR and 3 for CRLF, as the branches below mark.
        int guessEOF = 0;
        StringBuilder fileContent = null;
        StringBuilder normalizedFileContent;
        EncodingDetector encodingDetector;
        EncodingResult encodingResult;

        TextBox currentBox = editorState.textBox;
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        fileContent = new StringBuilder();
        if (uri != null) {
            // autoEncoding chooses detection; otherwise the charset named in encoding is used. Its
            // canonical name, the one the picker lists, is written back to encoding, which writeFile
            // encodes with.
            if (currentBox.autoEncoding) {
                encodingDetector = new EncodingDetector(context);
                encodingResult = encodingDetector.detect(uri);
            } else {
                // With auto detection off, the EncodingResult is built from the stored charset
                // name.
                encodingResult = new EncodingResult(currentBox.encoding);
            }
            inputStream = activity.getContentResolver().openInputStream(uri);
            // This runs before the try blocks, so an unknown charset name throws
            // UnsupportedEncodingException, an IOException, straight to loadFile, which gives only
            // its own toast.
            streamReader = new InputStreamReader(inputStream, encodingResult.charsetName);
            // Charset.forName(...).name() stores the canonical form, so an alias such as "utf8" is
            // kept as "UTF-8".
            currentBox.encoding = Charset.forName(encodingResult.charsetName).name();

            // Sample the first 1000 characters to guess the line ending style
            try {
                // The count check comes before read, so at most 1000 characters are consumed; a CR
                // LF pair split by that limit counts as one CR.
                while (pickedUpCount < 1000 && (aChar = streamReader.read()) != -1) {
                    if (aChar == '\r') CR++;
                    else {
                        if (aChar == '\n') {
                            // An LF right after a CR turns the CR counted one step earlier into a
                            // CRLF; for "a\r\nb\nc\r" this gives CR 1, LF 1 and CRLF 1.
                            if (prevChar == '\r') {
                                CR--;
                                CRLF++;
                            } else LF++;
                        }
                    }
                    ++pickedUpCount;
                    prevChar = aChar;
                }
            } finally {
                // The sampling reader is closed here, and the stream is opened again below for the
                // full read.
                streamReader.close();
            }
            // Two or more kinds present marks the file as mixed through inconsistentLine; the example
            // above is mixed.
            if ((CR != 0 && CRLF != 0) || (CRLF != 0 && LF != 0) || (LF != 0 && CR != 0)) {
                currentBox.inconsistentLine = true;
            } else currentBox.inconsistentLine = false;
            ((TextView) editorState.layout.findViewById(R.id.encoding_text)).setText(currentBox.encoding);
            // LF wins only when it is strictly greater than both other counts, and a tie between
            // CR and CRLF goes to CRLF; with all three at 1, CRLF is picked.
            if (LF > CR) {
                if (LF > CRLF) {
                    guessEOF = 1;   //LF
                } else {
                    guessEOF = 3;   //CRLF
                }
            } else {
                if (CR > CRLF) {
                    guessEOF = 2;   //CR
                } else {
                    guessEOF = 3;       //CRLF
                }
            }
            // With no line endings in the sample, all counts are 0, which the branches above would
            // send to CRLF; this makes it LF instead.
            if (LF == CR && CR == CRLF && CRLF == 0) {
                guessEOF = 1;
            }
            TextView EOLTextView = (TextView) editorState.layout.findViewById(R.id.eol_text);
            // newline records the file's style for writeFile, and the label shows it.
            if (guessEOF == 1) {
                currentBox.newline = "\n";
                EOLTextView.setText(context.getString(R.string.unixlinefeed));
            } else if (guessEOF == 2) {
                currentBox.newline = "\r";
                EOLTextView.setText(context.getString(R.string.maclinefeed));
            } else {
                currentBox.newline = "\r\n";
                EOLTextView.setText(context.getString(R.string.windowslinefeed));
            }

            try {
                inputStream = activity.getContentResolver().openInputStream(uri);
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream, encodingResult.charsetName));
                // readLine splits on LF, CR or CRLF and drops the terminator, so lines are
                // rejoined with the chosen newline whatever mix the file had, and a final line
                // ending is not kept; "a\r\nb\n" read as CRLF becomes "a\r\nb".
                directLine = bufferedReader.readLine();

                if (directLine != null) {
                    fileContent.append(directLine);
                    while ((directLine = bufferedReader.readLine()) != null) {
                        fileContent.append(currentBox.newline);
                        fileContent.append(directLine);
                    }
                }

                // The joined text is then brought to "\n" for the editor, so "a\r\nb" becomes
                // "a\nb"; for LF nothing changes.
                if (guessEOF == 2) {
                    normalizedFileContent = new StringBuilder(fileContent.toString().replaceAll("\r", "\n"));
                } else if (guessEOF == 3) {
                    normalizedFileContent = new StringBuilder(fileContent.toString().replaceAll("\r\n", "\n"));
                } else {
                    normalizedFileContent = fileContent;
                }

                bufferedReader.close();
                System.gc();

                // Only auto detection reports its guess: a confidence of 0 with UTF-8 gives the
                // no-match toast, and any other result shows the charset and confidence.
                if (currentBox.autoEncoding) {
                    if (encodingResult.confidence == 0.0f && encodingResult.charsetName.equals("UTF-8")) {
                        Toast.makeText(context, context.getResources().getString(R.string.auto_encoding_no_match), Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(context, String.format(
                                        context.getResources().getString(R.string.auto_encoding_guess_message),
                                            encodingResult.charsetName,
                                            encodingResult.confidence),
                                        Toast.LENGTH_LONG).show();
                    }
                }

                return normalizedFileContent;
            } catch (OutOfMemoryError ex) {
                // Running out of memory while reading closes the reader, shows a toast and
                // rethrows as an IOException, so loadFile adds its own load-error toast.
                if (bufferedReader != null) bufferedReader.close();
                Toast.makeText(context, context.getString(R.string.out_of_memory), Toast.LENGTH_LONG).show();
                throw new IOException();
            } catch (Exception ex) {
                // Any other failure takes the same path, with the unknown-error toast.
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
                Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
                throw new IOException();
            }
        }

        // A null uri gives null.
        return null;
    }

    /**
     * Writes the whole text to uri in the charset named by encoding. Returns 0 on success or on a
     * null uri, and -1 after a toast for any failure.
     */
    public final int writeFile(Uri uri) {
        TextBox currentBox = editorState.textBox;
        Context context = editorState.textBox.getContext();
        MainActivity activity = (MainActivity) context;

        // Called before the null check, so it runs even when nothing is written.
        currentBox.ensurePagesLoaded();

        if (uri == null) {
            return 0;
        }

        try {
            // The pages keep "\n"; for CR or CRLF documents only the written copy gets the chosen
            // newline.
            String text = currentBox.newline.equals("\n") ? currentBox.getAllText() : currentBox.normalizeLineEndings();

            // Encodes with the stored charset name; an unsupported name throws an IOException
            // here, which yields -1.
            byte bArray[] = text.getBytes(currentBox.encoding);
            // Mode "wt" truncates the existing content before writing; uris from the one provider
            // matched here get plain "w".
            final String mode = uri.toString().contains("content://com.google.android.apps.docs") ? "w" : "wt";
            OutputStream outputStream = activity.getContentResolver().openOutputStream(uri, mode);
            BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(outputStream);
            // The finally block closes, and so flushes, the buffered stream even when write
            // throws; a failed flush also shows up as an IOException.
            try {
                bufferedOutputStream.write(bArray);
            } finally {
                bufferedOutputStream.close();
            }

            // An auto save tells of itself through AutoSaveTask, as the notification setting says.
            if (!currentBox.autoSaveInProgress)
                Toast.makeText(context, context.getString(R.string.file_save_message), Toast.LENGTH_LONG).show();
        } catch (IOException ex) {
            // Each kind of failure gets its own toast, and every one of them returns -1.
            Toast.makeText(context, context.getString(R.string.file_save_error), Toast.LENGTH_LONG).show();
            return -1;
        } catch (NullPointerException | IllegalArgumentException ex) {
            Toast.makeText(context, context.getString(R.string.file_path_invalid), Toast.LENGTH_LONG).show();
            return -1;
        } catch (SecurityException ex) {
            // A SecurityException here comes from a provider refusing access to the uri.
            Toast.makeText(context, context.getString(R.string.path_error), Toast.LENGTH_LONG).show();
            return -1;
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
            return -1;
        }

        return 0;
    }

    public final String getFileName(Uri uri) {
        Context context = editorState.textBox.getContext();
        String result = null;

        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            result = uri.getLastPathSegment();
        } else if ("content".equals(scheme)) {
            Cursor cursor = null;

            try {
                // A null projection asks for all columns; only the first row is read.
                cursor = context.getApplicationContext().getContentResolver().query(uri, null, null, null, null, null);

                if (cursor == null) {
                    throw new IllegalStateException("Returned cursor is null");
                }

                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                    if (result == null) {
                        result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));

                        if (result == null) {
                            throw new IllegalArgumentException("Returned cursor is empty");
                        }
                    }
                } else {
                    throw new IllegalArgumentException("Returned cursor is empty");
                }

            } finally {
                // The cursor is closed on every path, including the throws above.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return result;
    }
}
