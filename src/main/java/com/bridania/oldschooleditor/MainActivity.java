/*
 * Runs the main editor screen, acting as the hub that connects the text box, the shared
 * EditorUiController, EditorSettings and FileOperations objects, and a set of listener objects.
 * onCreate loads settings, inflates the classic or navigation-drawer layout, wires every bar
 * button to its listener and restores what onSaveInstanceState stored, then opens a file from a
 * VIEW intent or offers a crash recovery file. Classic menu-bar buttons and the items of their
 * popups all route through this activity's onClick and onTouch. Permission requests and document
 * pickers report back through integer request codes to onRequestPermissionsResult and
 * onActivityResult, which hand the result to FileOperations. The find helpers report success
 * through the shared `found` field, while onPause dismisses open popups and onDestroy releases the
 * shared singletons.
 */
package com.bridania.oldschooleditor;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bridania.oldschooleditor.textbox.TextBox;
import com.bridania.oldschooleditor.uielements.AlertBox;
import com.bridania.oldschooleditor.uielements.ColorPicker;
import com.bridania.oldschooleditor.uielements.EditorUiController;
import com.bridania.oldschooleditor.uielements.EncodingPicker;
import com.bridania.oldschooleditor.uielements.FindDialog;
import com.bridania.oldschooleditor.uielements.InputBox;
import com.bridania.oldschooleditor.uielements.NewlineSelector;
import com.bridania.oldschooleditor.uielements.TextButton;
import com.bridania.oldschooleditor.uielements.WebViewer;
import com.bridania.oldschooleditor.utilityclass.EditorSettings;
import com.bridania.oldschooleditor.utilityclass.FileOperations;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MainActivity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener
{
    // Current timestamp formatting is stored here.
    private static String timeFormat = "hh:mm:ss aa";
    private static String dateFormat = "dd/MM/yyyy";
    /**
     * Set while the browser is being launched.
     */
    private static boolean browserLaunching;

    /**
     * Root frame of the layout; it is passed to EditorUiController.init and is the anchor for
     * every popup shown centered on screen.
     */
    FrameLayout parentLayout;
    /**
     * Alias of viewState.textBox, assigned right after the controller finds the view, so both
     * names refer to the same editor widget.
     */
    TextBox textBox;
    public ClipboardManager clipboard;
    String searchedPageText;
    // Search variables.
    Pattern searchPattern;
    /**
     * Result of the last find call made by findFrom, findBefore or findLast. A returned Matcher is
     * not proof of a match, so callers must check this flag as well.
     */
    boolean found;
    Matcher matcher;
    String replacementText;
    /**
     * The last toast shown by the find and browser helpers, kept so the next message can cancel it
     * before appearing.
     */
    Toast toast;
    /**
     * Shared UI controller holding the popups and dialogs; the show methods create them lazily,
     * and onPause dismisses and nulls them.
     */
    EditorUiController viewState;
    FileOperations fileManager;
    /**
     * Variables used for storing, retrieving and applying of Preferences.
     */
    EditorSettings preferences;
    /**
     * Created in onCreate on the UI thread's looper; it only queues autoSaveTask.
     */
    Handler handler;
    /**
     * Default Exception handler is stored here.
     */
    Thread.UncaughtExceptionHandler defaultExceptionHandler;
    /**
     * Content of the popup opened by the latest menu-bar click. onTouch looks up the previously
     * highlighted item inside this view.
     */
    private View menuView;
    /**
     * Created only when the user opted in, so it stays null otherwise.
     */
    private FirebaseAnalytics analytics;
    boolean searchActive = false;
    boolean gotoActive = false;
    /**
     * Set true once findInDocument has selected a match in the text box.
     */
    boolean matchSelected = false;
    boolean replaceBarVisible = false;
    /**
     * One instance is reused so that handler.removeCallbacks can cancel exactly the run that was
     * posted. toggleAutoSave and onResume post it, and toggleAutoSave, onResume and onDestroy
     * remove it.
     */
    private Runnable autoSaveTask = new AutoSaveTask(this);

    /**
     * Sets up preferences, layout, listeners and restores the saved state.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The handler must exist before onResume runs, because onResume posts or removes
        // autoSaveTask through it.
        handler = new Handler();

        // Read before the CrashHandler is installed near the end of onCreate; reading it
        // afterwards would capture this activity's own handler.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        /*
         * Preferences are bound to variables.
         * They are loaded before the actual layout stuff.
        */
        preferences = EditorSettings.getInstance(getApplicationContext());
        // Settings are loaded before setContentView because interfaceStyle chooses the layout, and
        // the TextButton default size is set before the layouts holding TextButtons are inflated.
        preferences.loadSettings();
        TextButton.defaultTextSize = preferences.entireTextSize;

        // Inflating the main layout.
        if(preferences.interfaceStyle.equals("Classic"))
            setContentView(R.layout.activity_main);
        else
            setContentView(R.layout.activity_main_nav_drawer);
        // Initialize the UI Controller.
        parentLayout = (FrameLayout) findViewById(R.id.parent_layout);
        // onResume calls init again with the same parent layout if this reference is ever null.
        viewState = EditorUiController.init(parentLayout);
        viewState.inflaterService = LAYOUT_INFLATER_SERVICE;

        viewState.textBox = (TextBox) findViewById(R.id.TextBox);
        textBox = viewState.textBox;
        viewState.scrollView = (ScrollView) findViewById(R.id.vertical_scroll);
        // Converts the scrollbar size from density-independent units to pixels, since densityDpi /
        // 160 is the screen density scale. Example: a size of 4 on a 480 dpi screen gives 4 × 3.0
        // = 12 pixels.
        viewState.scrollView.setScrollBarSize(Math.round(preferences.scrollbarSize * (getResources().getDisplayMetrics().densityDpi / 160.0F)));
        TextBox.timeFormat = timeFormat;
        TextBox.dateFormat = dateFormat;
        // applySettings needs both viewState and textBox bound, since it configures the text box
        // and the quick toolbar visibility through them.
        applySettings();
        if(preferences.firebaseOptin)
            analytics = FirebaseAnalytics.getInstance(this);
        fileManager = FileOperations.getInstance();
        // Startup read request uses code 998. Its result handler then checks write permission and
        // asks for it with code 999.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 998);
            else
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 998);
        }
        clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The same system clipboard is handed to the text box, so copy and paste there share it
        // with this activity.
        textBox.clipboard = clipboard;
        viewState.openDialogTitle = getString(R.string.open_file);
        viewState.saveAsDialogTitle = getString(R.string.save_as);
        viewState.untitledTitle = getString(R.string.header_text);
        searchedPageText = "";
        textBox.rootPath = "/";
        // The external storage root is the starting storage path for the file handling code.
        textBox.storagePath = Environment.getExternalStorageDirectory().toString();
        viewState.cursorText = (TextView) findViewById(R.id.cursor_text);
        // Only the classic layout registers this activity as click listener for the six menu-bar
        // buttons; their popups are built in onClick.
        if(textBox.interfaceStyle.equals("Classic"))
        {
            ((TextView) findViewById(R.id.file_menu)).setOnClickListener(this);
            ((TextView) findViewById(R.id.edit_menu)).setOnClickListener(this);
            ((TextView) findViewById(R.id.view_menu)).setOnClickListener(this);
            ((TextView) findViewById(R.id.search_menu)).setOnClickListener(this);
            ((TextView) findViewById(R.id.tools_menu)).setOnClickListener(this);
            ((TextView) findViewById(R.id.options_menu)).setOnClickListener(this);
            // With the frame preference off, the border layout loses its background and padding,
            // so the edit area fills the space.
            if(!preferences.edittextFrame)
            {
                LinearLayout borderLayout = (LinearLayout) findViewById(R.id.edittext_border_layout);
                borderLayout.setBackground(null);
                borderLayout.setPadding(0, 0, 0, 0);
            }
        }
        else
        {
            // Drawer layout: the toolbar becomes the action bar with an up indicator, and a toggle
            // tied to the drawer is synced and added as its listener so the indicator follows the
            // drawer state.
            setSupportActionBar((Toolbar) findViewById(R.id.toolbar_main));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            DrawerLayout navigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            DrawerLayout toggleDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_main);
            ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, toggleDrawer, toolbar, R.string.drawer_open, R.string.drawer_close);
            toggle.syncState();
            navigationDrawer.addDrawerListener(toggle);
            ((NavigationView) findViewById(R.id.nav_view)).setNavigationItemSelectedListener(new DrawerItemSelectedListener(this));
        }

        // Find bar buttons.
        TextView findFirst = (TextView) findViewById(R.id.find_first_button);
        TextView findPrevious = (TextView) findViewById(R.id.find_previous_button);
        TextView findNext = (TextView) findViewById(R.id.find_next_button);
        TextView findLast = (TextView) findViewById(R.id.find_last_button);
        TextView findScope = (TextView) findViewById(R.id.find_scope_button);
        TextView findNew = (TextView) findViewById(R.id.find_new_button);
        TextView findEnd = (TextView) findViewById(R.id.find_end_button);
        // One FindBarListener instance receives both touch and click events for all seven find-bar
        // buttons.
        FindBarListener findBarListener = new FindBarListener(this);
        findFirst.setOnTouchListener(findBarListener);
        findPrevious.setOnTouchListener(findBarListener);
        findNext.setOnTouchListener(findBarListener);
        findLast.setOnTouchListener(findBarListener);
        findScope.setOnTouchListener(findBarListener);
        findNew.setOnTouchListener(findBarListener);
        findEnd.setOnTouchListener(findBarListener);
        findFirst.setOnClickListener(findBarListener);
        findPrevious.setOnClickListener(findBarListener);
        findNext.setOnClickListener(findBarListener);
        findLast.setOnClickListener(findBarListener);
        findScope.setOnClickListener(findBarListener);
        findNew.setOnClickListener(findBarListener);
        findEnd.setOnClickListener(findBarListener);

        // Replace bar buttons.
        TextView replace = (TextView) findViewById(R.id.replace_button);
        TextView replaceAll = (TextView) findViewById(R.id.replace_all_button);
        TextView endReplace = (TextView) findViewById(R.id.end_replace_button);
        // The replace, replace-all and end buttons share one listener for touch and click, in the
        // same way as the find bar.
        FindReplaceButtonListener replaceListener = new FindReplaceButtonListener(this);
        replace.setOnTouchListener(replaceListener);
        replaceAll.setOnTouchListener(replaceListener);
        endReplace.setOnTouchListener(replaceListener);
        replace.setOnClickListener(replaceListener);
        replaceAll.setOnClickListener(replaceListener);
        endReplace.setOnClickListener(replaceListener);

        // Page bar buttons.
        PagerListener pagerListener = new PagerListener(this);
        TextButton pagerFirst = (TextButton) findViewById(R.id.pager_first_button);
        TextButton pagerPrevious = (TextButton) findViewById(R.id.pager_previous_button);
        TextButton pagerNext = (TextButton) findViewById(R.id.pager_next_button);
        TextButton pagerLast = (TextButton) findViewById(R.id.pager_last_button);
        TextButton pagerGoto = (TextButton) findViewById(R.id.pager_goto_button);
        TextButton pagerDelete = (TextButton) findViewById(R.id.pager_delete_button);
        TextButton pagerHide = (TextButton) findViewById(R.id.pager_hide_button);
        pagerFirst.setOnTouchListener(pagerListener);
        pagerPrevious.setOnTouchListener(pagerListener);
        pagerNext.setOnTouchListener(pagerListener);
        pagerLast.setOnTouchListener(pagerListener);
        pagerGoto.setOnTouchListener(pagerListener);
        pagerDelete.setOnTouchListener(pagerListener);
        pagerHide.setOnTouchListener(pagerListener);
        pagerFirst.setOnClickListener(pagerListener);
        pagerPrevious.setOnClickListener(pagerListener);
        pagerNext.setOnClickListener(pagerListener);
        pagerLast.setOnClickListener(pagerListener);
        pagerGoto.setOnClickListener(pagerListener);
        pagerDelete.setOnClickListener(pagerListener);
        pagerHide.setOnClickListener(pagerListener);

        // The selection listener and change listener are added only after all bars exist, since
        // their callbacks receive this activity.
        textBox.addSelectionListener(new CursorPositionListener(this));
        textBox.addChangeListener(new PageNumberListener(this));
        if(preferences.smoothScrolling)
            viewState.setEditorInScroll(true);

        // Quick toolbar buttons.
        QuickToolbarListener quickToolbarListener = new QuickToolbarListener(this);
        TextButton quickOpen = (TextButton) findViewById(R.id.quick_toolbar_open);
        TextButton quickSave = (TextButton) findViewById(R.id.quick_toolbar_save);
        TextButton quickSaveAs = (TextButton) findViewById(R.id.quick_toolbar_save_as);
        TextButton quickUndo = (TextButton) findViewById(R.id.quick_toolbar_undo);
        TextButton quickRedo = (TextButton) findViewById(R.id.quick_toolbar_redo);
        TextButton quickTab = (TextButton) findViewById(R.id.quick_toolbar_tab);
        TextButton quickCut = (TextButton) findViewById(R.id.quick_toolbar_cut);
        TextButton quickCopy = (TextButton) findViewById(R.id.quick_toolbar_copy);
        TextButton quickPaste = (TextButton) findViewById(R.id.quick_toolbar_paste);
        quickOpen.setOnTouchListener(quickToolbarListener);
        quickSave.setOnTouchListener(quickToolbarListener);
        quickSaveAs.setOnTouchListener(quickToolbarListener);
        quickUndo.setOnTouchListener(quickToolbarListener);
        quickRedo.setOnTouchListener(quickToolbarListener);
        quickTab.setOnTouchListener(quickToolbarListener);
        quickCut.setOnTouchListener(quickToolbarListener);
        quickCopy.setOnTouchListener(quickToolbarListener);
        quickPaste.setOnTouchListener(quickToolbarListener);
        quickOpen.setOnClickListener(quickToolbarListener);
        quickSave.setOnClickListener(quickToolbarListener);
        quickSaveAs.setOnClickListener(quickToolbarListener);
        quickUndo.setOnClickListener(quickToolbarListener);
        quickRedo.setOnClickListener(quickToolbarListener);
        quickTab.setOnClickListener(quickToolbarListener);
        quickCut.setOnClickListener(quickToolbarListener);
        quickCopy.setOnClickListener(quickToolbarListener);
        quickPaste.setOnClickListener(quickToolbarListener);

        // Case conversion bar buttons.
        CaseButtonListener caseListener = new CaseButtonListener(this);
        TextButton lowerCase = (TextButton) findViewById(R.id.action_bar_lower_case);
        TextButton upperCase = (TextButton) findViewById(R.id.action_bar_upper_case);
        TextButton sentenceCase = (TextButton) findViewById(R.id.action_bar_sentence_case);
        TextButton caseHide = (TextButton) findViewById(R.id.action_bar_hide);
        lowerCase.setOnTouchListener(caseListener);
        upperCase.setOnTouchListener(caseListener);
        sentenceCase.setOnTouchListener(caseListener);
        caseHide.setOnTouchListener(caseListener);
        lowerCase.setOnClickListener(caseListener);
        upperCase.setOnClickListener(caseListener);
        sentenceCase.setOnClickListener(caseListener);
        caseHide.setOnClickListener(caseListener);

        // First run: let the user pick an interface style.
        if(preferences.firstRun)
        {
            // The first-run flag is cleared before the dialog is built, so the style prompt
            // appears only once even if the dialog is never shown because the activity is
            // finishing.
            preferences.clearFirstRun();
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setMessage("Thank you for trying OldSchool Editor.\n\nFeel free to give suggestions and ratings.\n\nFeeling trouble with interface ? You can adjust size and color from Settings option.\n\nSelect an interface");
            builder.setPositiveButton(getString(R.string.classic_style), new ClassicStyleListener(this));
            builder.setNegativeButton(getString(R.string.android_style), new AndroidStyleListener(this));
            AlertDialog dialog = builder.create();
            if(!isFinishing())
                dialog.show();
        }
        // Initialized after the text box and controller are set up, and before any file is loaded
        // below.
        fileManager.initialize();
        textBox.setOnKeyListener(new KeyShortcutListener(this));
        // Installed after the previous default was captured; onDestroy removes it only while this
        // activity's instance is still the default.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
        // Assigned here so that onResume, which always follows onCreate, registers a non-null
        // listener with the shared preferences.
        preferences.preferenceListener = new SettingsChangeListener(this);

        // A recreated activity restores its fields from the keys written in onSaveInstanceState; a
        // fresh start takes the else branch instead.
        if(savedInstanceState != null)
        {
            textBox.inconsistentLine = savedInstanceState.getBoolean("INCONSISTENT_LINE");
            textBox.justSaved = savedInstanceState.getBoolean("FILE_SAVE");
            textBox.modified = savedInstanceState.getBoolean("FILE_CHANGED");
            textBox.fileOpened = savedInstanceState.getBoolean("FILE_OPENED");
            // Bundle.getBoolean returns false for a missing key, so get() is checked first to tell
            // a missing value from a saved false.
            if(savedInstanceState.get("WORD_WRAP") != null)
            {
                // applySettings may already have wrapped the text, so it is toggled only when
                // that differs from the saved state.
                if(savedInstanceState.getBoolean("WORD_WRAP") != textBox.wordWrap)
                    textBox.toggleWordWrap();
            }
            if(savedInstanceState.get("READ_ONLY") != null)
            {
                textBox.readOnly = savedInstanceState.getBoolean("READ_ONLY");
                if(textBox.readOnly)
                    textBox.toggleReadOnly();
            }
            // The saved line ending picks the status label: "\n" gives the Unix text, "\r\n" the
            // Windows text and "\r" the Mac text. Any other value leaves the label as the layout
            // set it.
            if(savedInstanceState.get("NEW_LINE") != null)
            {
                textBox.newline = savedInstanceState.getString("NEW_LINE");
                TextView eol = (TextView) findViewById(R.id.eol_text);
                if(textBox.newline.equals("\n"))
                    eol.setText(getString(R.string.unixlinefeed));
                else if(textBox.newline.equals("\r\n"))
                    eol.setText(getString(R.string.windowslinefeed));
                else if(textBox.newline.equals("\r"))
                    eol.setText(getString(R.string.maclinefeed));
            }
            if(savedInstanceState.get("ENCODING") != null)
            {
                textBox.encoding = savedInstanceState.getString("ENCODING");
                ((TextView) findViewById(R.id.encoding_text)).setText(textBox.encoding);
            }
            textBox.currentDir = savedInstanceState.getString("CURDIR");
            viewState.cursorText.setText(savedInstanceState.getString("CURSOR_POSITION"));
            // The line base is restored before loadText, which runs next and reloads all pages
            // from the saved text.
            textBox.lineNumberBase = savedInstanceState.getInt("LINE_OFFSET");
            // Every page comes back, on the page that was shown; settingText keeps it from counting
            // as an edit, and goToPage sets the line base of the page as split again.
            textBox.settingText = true;
            textBox.loadText(savedInstanceState.getString("ALL_TEXT"));
            if(savedInstanceState.getInt("PAGE") != textBox.getCurrentPage())
                textBox.goToPage(savedInstanceState.getInt("PAGE"));
            textBox.settingText = false;
            viewState.updatePageBar();
            // The pager label is 1-based: a current page index of 0 shows as 1.
            viewState.setPagerText(textBox.getCurrentPage() + 1);
            // CURRENT_URI is written only when a file was open, so a missing key leaves openUri as
            // it is.
            if(savedInstanceState.getString("CURRENT_URI") != null)
                textBox.openUri = Uri.parse(savedInstanceState.getString("CURRENT_URI"));
            if(textBox.openUri != null)
            {
                String name = fileManager.getFileName(textBox.openUri);
                // Long names are shortened for the title. A 40-character name shows its first 29
                // characters plus "~", which is 30 characters in all, while a 29-character name is
                // shown whole.
                if(name.length() < 30)
                    viewState.setTitle(name);
                else
                    viewState.setTitle(name.substring(0, 29) + "~");
            }
            // Search options come back last, after the text and page are in place.
            textBox.globalScope = savedInstanceState.getBoolean("IS_GLOBAL_SCOPE");
            textBox.caseSensitive = savedInstanceState.getBoolean("CASE_SENSITIVE");
            textBox.wholeWords = savedInstanceState.getBoolean("WORD_MATCHED");
            textBox.regex = savedInstanceState.getBoolean("REGEX");
            textBox.autoEncoding = savedInstanceState.getBoolean("AUTO_ENCODING");
            textBox.autoSave = savedInstanceState.getBoolean("AUTO_SAVE");
        }
        else
        {
            // A fresh document starts in UTF-8 and counts as saved, so openInBrowser will not try
            // to save it first.
            textBox.encoding = getString(R.string.encoding_utf8);
            ((TextView) findViewById(R.id.encoding_text)).setText(textBox.encoding);
            textBox.justSaved = true;
        }

        // A file opened from another app.
        String action = getIntent().getAction();
        Uri data = getIntent().getData();
        boolean openedFromIntent;
        // For a VIEW intent, the file is loaded at once only when read permission is granted and
        // this is not a recreation, since a recreated activity already got its text from the
        // bundle. Without permission, request 802 is made, and its result loads
        // getIntent().getData().
        if(action != null && action.equals(Intent.ACTION_VIEW))
        {
            if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            {
                if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                    showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 802);
                else
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 802);
            }
            else if(savedInstanceState == null)
                fileManager.loadFile(data);
            // The flag is set even when the load waits for permission, so the recovery prompt
            // never competes with a file opened from another app.
            openedFromIntent = true;
        }
        else
            openedFromIntent = false;

        // Otherwise, offer the recovery file left by a crash.
        if(!openedFromIntent)
        {
            // A non-null file means a recovery copy is present; the user is told where crash dumps
            // are kept and the file is loaded.
            File recoveryFile = android.support.v4.media.ConnectionCallback.getRecoveryFileIfExist();
            if(recoveryFile != null)
            {
                File crashDumpDirectory = getCrashDumpDirectory();
                // If the crash dump directory can neither be found nor created, the message shows
                // no directory path.
                String path = crashDumpDirectory != null ? crashDumpDirectory.getPath() : "";
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(getString(R.string.recovery_file_title));
                builder.setMessage(getString(R.string.recovery_file_message) + " \" " + path + "/ \"");
                builder.setPositiveButton("Ok", new RecoveryDialogListener(this));
                AlertDialog dialog = builder.create();
                if(!isFinishing())
                    dialog.show();
                // saveUri is set before any permission request, because the handler for request
                // 805 loads textBox.saveUri once permission is granted.
                textBox.saveUri = Uri.fromFile(recoveryFile);
                if(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                {
                    if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE))
                    {
                        showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 805);
                        return;
                    }
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 805);
                    return;
                }
                fileManager.loadFile(textBox.saveUri);
            }
        }
    }

    /**
     * Returns the crash dump directory, creating it if needed, or null if it cannot be created.
     */
    static File getCrashDumpDirectory()
    {
        // The directory lives under the external storage root. An existing directory is returned
        // as is, mkdirs creates any missing parents, and null is returned only when creation
        // fails.
        File directory = new File(Environment.getExternalStorageDirectory().toString() + "/OldSchool Editor/CrashDump");
        if(directory.exists())
            return directory;
        if(directory.mkdirs())
            return directory;
        return null;
    }

    /**
     * Applies the loaded settings to the text box and window.
    */
    private void applySettings()
    {
        // Called from onCreate and from onResume whenever the Settings screen reports a change, so
        // everything here must be safe to run again.
        preferences.applyToTextBox(textBox);
        // With the sticky bottom bar, the window resizes above the soft keyboard, keeping the
        // bottom bars visible; otherwise the window pans instead.
        if(preferences.stickyBottomBar)
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        else
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        viewState.setQuickToolbarVisible(preferences.quickToolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.options_menu, menu);
        return true;
    }

    /**
     * The operations for respective option menu
     * are written here.
    */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item)
    {
        // Handles the items of the options menu inflated in onCreateOptionsMenu, reusing the same
        // toggles as the classic popup items.
        switch (item.getItemId())
        {
            case R.id.menu_auto_encoding:
                toggleAutoEncoding();
                break;

            case R.id.menu_auto_save:
                toggleAutoSave();
                break;

            case R.id.menu_read_only:
                textBox.toggleReadOnly();
                break;

            case R.id.menu_redo:
                textBox.redo();
                break;

            case R.id.menu_setting:
                openSettings();
                break;

            case R.id.menu_undo:
                textBox.undo();
                break;

            case R.id.menu_word_wrap:
                textBox.toggleWordWrap();
                break;

            default:
                break;
        }
        return false;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onRestart()
    {
        super.onRestart();
    }

    /**
     * Handles the menu bar buttons and the items of their popup menus.
    */
    @Override
    public void onClick(final View buttonView)
    {
        // Serves both the menu-bar buttons and the items inside their popups, because each
        // bind*MenuListeners method registers this activity on every popup item. The clicked view
        // is highlighted black on white first.
        final TextView currentMenu = (TextView) buttonView;
        currentMenu.setBackgroundColor(getResources().getColor(R.color.BLACK));
        currentMenu.setTextColor(getResources().getColor(R.color.WHITE));
        final int popupLayoutId;
        // From here onwards, click events related to Menu buttons are taken care.
        switch (currentMenu.getId())
        {
            case R.id.edit_menu:
                popupLayoutId = R.layout.edit_menu;
                break;
            case R.id.file_menu:
                popupLayoutId = R.layout.file_menu;
                break;
            case R.id.options_menu:
                popupLayoutId = R.layout.options_menu;
                break;
            case R.id.search_menu:
                popupLayoutId = R.layout.search_menu;
                break;
            case R.id.tools_menu:
                popupLayoutId = R.layout.tools_menu;
                break;
            case R.id.view_menu:
                popupLayoutId = R.layout.view_menu;
                break;
            default:
                popupLayoutId = 0;
                break;
        }
        // Only the six menu-bar buttons map to a popup layout. Popup items leave popupLayoutId at
        // 0 and go to the action switch below.
        if (popupLayoutId != 0)
        {
            // Each menu-bar click inflates a new menu view and a new PopupWindow, replacing
            // whatever viewState.popup held before.
            LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
            menuView = layoutInflater.inflate(popupLayoutId, null);
            viewState.popup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set together with outside-touchable so that touching
            // outside the popup dismisses it.
            viewState.popup.setBackgroundDrawable(new BitmapDrawable());
            viewState.popup.setOutsideTouchable(true);
            viewState.popup.showAsDropDown(currentMenu);
            // The dismiss listener is given the menu-bar button that opened the popup.
            viewState.popup.setOnDismissListener(new PopupDismissListener(this, currentMenu));

            // Printing is hidden before Lollipop.
            if (currentMenu.getId() == R.id.file_menu && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                TextView print = (TextView) menuView.findViewById(R.id.file_menu_print);
                print.setVisibility(View.GONE);
            }

            // Toggle items change their labels according to the current state.
            if (currentMenu.getId() == R.id.view_menu && textBox.wordWrap)
            {
                TextView wordWrap = (TextView) menuView.findViewById(R.id.view_menu_word_wrap);
                wordWrap.setText(R.string.view_menu_word_wrap_active);
            }
            if (currentMenu.getId() == R.id.view_menu && textBox.readOnly)
            {
                TextView readOnly = (TextView) menuView.findViewById(R.id.view_menu_read_only);
                readOnly.setText(getString(R.string.view_menu_read_only_active));
            }
            if (currentMenu.getId() == R.id.options_menu && textBox.autoEncoding)
            {
                TextView autoEncoding = (TextView) menuView.findViewById(R.id.options_menu_auto_encoding);
                autoEncoding.setText(R.string.options_menu_auto_encoding_active);
            }
            if (currentMenu.getId() == R.id.options_menu && textBox.autoSave)
            {
                TextView autoSave = (TextView) menuView.findViewById(R.id.options_menu_auto_save);
                autoSave.setText(R.string.options_menu_auto_saving_active);
            }
            if (currentMenu.getId() == R.id.options_menu && textBox.quickToolbarVisible)
            {
                TextView quickToolbar = (TextView) menuView.findViewById(R.id.options_menu_quick_toolbar);
                quickToolbar.setText(R.string.options_menu_quick_toolbar_active);
            }

            // Listeners are bound only for the menu that was just inflated, which makes this
            // activity receive the touches and clicks of its items.
            switch (currentMenu.getId())
            {
                case R.id.edit_menu:
                    bindEditMenuListeners(menuView);
                    break;
                case R.id.file_menu:
                    bindFileMenuListeners(menuView);
                    break;
                case R.id.options_menu:
                    bindOptionsMenuListeners(menuView);
                    break;
                case R.id.search_menu:
                    bindSearchMenuListeners(menuView);
                    break;
                case R.id.tools_menu:
                    bindToolsMenuListeners(menuView);
                    break;
                case R.id.view_menu:
                    bindViewMenuListeners(menuView);
                    break;
                default:
                    break;
            }
        }

        // A popup item click dismisses the popup before acting, while a menu-bar click leaves its
        // newly shown popup open. Items only exist inside a popup made by an earlier menu-bar
        // click, so viewState.popup is set when this runs.
        switch (currentMenu.getId())
        {
            case R.id.edit_menu:
            case R.id.file_menu:
            case R.id.options_menu:
            case R.id.search_menu:
            case R.id.tools_menu:
            case R.id.view_menu:
                break;

            default:
                viewState.popup.dismiss();
                break;
        }
        // Menu-bar ids reach the default case and do nothing here, since their work was done
        // above.
        switch (currentMenu.getId())
        {
            case R.id.edit_menu_convert_case:
                viewState.setActionBarVisible(true);
                break;
            case R.id.edit_menu_copy:
                textBox.copyText();
                break;
            case R.id.edit_menu_cut:
                textBox.cutText();
                break;
            case R.id.edit_menu_date:
                textBox.insertDate();
                break;
            case R.id.edit_menu_paste:
                textBox.pasteText();
                break;
            case R.id.edit_menu_redo:
                textBox.redo();
                break;
            case R.id.edit_menu_select_all:
                textBox.selectAllText();
                break;
            case R.id.edit_menu_time:
                textBox.insertTime();
                break;
            case R.id.edit_menu_trim:
                textBox.trimText();
                break;
            case R.id.edit_menu_undo:
                textBox.undo();
                break;
            case R.id.file_menu_exit:
                fileManager.closeFile();
                break;
            case R.id.file_menu_new:
                fileManager.newFile();
                break;
            case R.id.file_menu_open:
                fileManager.openFile();
                break;
            case R.id.file_menu_print:
                fileManager.printFile(this);
                break;
            case R.id.file_menu_save:
                fileManager.saveFile();
                break;
            case R.id.file_menu_save_as:
                fileManager.saveFileAs();
                break;
            case R.id.options_menu_about:
                showAboutDialog();
                break;
            case R.id.options_menu_auto_encoding:
                toggleAutoEncoding();
                break;
            case R.id.options_menu_auto_save:
                toggleAutoSave();
                break;
            case R.id.options_menu_encoding:
                showEncodingDialog();
                break;
            case R.id.options_menu_faq:
                openFaq();
                break;
            case R.id.options_menu_help:
                showKeyboardShortcuts();
                break;
            case R.id.options_menu_new_line:
                showNewLineDialog();
                break;
            case R.id.options_menu_privacy_policy:
                openPrivacyPolicy();
                break;
            case R.id.options_menu_quick_toolbar:
                // The quick toolbar is flipped from the visibility recorded on the text box.
                viewState.setQuickToolbarVisible(!textBox.quickToolbarVisible);
                break;
            case R.id.options_menu_settings:
                openSettings();
                break;
            case R.id.options_menu_support:
                showSupportPopup();
                break;
            case R.id.search_menu_find:
                showFindDialog();
                break;
            case R.id.search_menu_goto:
                showGotoDialog();
                break;
            case R.id.search_menu_replace:
                showFindOrReplaceDialog();
                break;
            case R.id.tools_menu_browser:
                openInBrowser();
                break;
            case R.id.tools_menu_color_picker:
                showColorPicker();
                break;
            case R.id.tools_menu_share_all_text:
                shareAllText();
                break;
            case R.id.tools_menu_share_text:
                shareSelectedText();
                break;
            case R.id.tools_menu_viewer:
                openInViewer();
                break;
            case R.id.view_menu_read_only:
                textBox.toggleReadOnly();
                break;
            case R.id.view_menu_show_page_bar:
                viewState.setPageBarVisible(true);
                break;
            case R.id.view_menu_word_count:
                textBox.showWordCount();
                break;
            case R.id.view_menu_word_wrap:
                textBox.toggleWordWrap();
                break;
            default:
                break;
        }
    }

    /**
     * Highlights the touched item and clears the highlight of the previous one.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Highlights the touched view on every touch event. Returning false leaves the event
        // unconsumed, so the click still reaches onClick.
        TextView menuNow = (TextView) v;
        menuNow.setBackgroundColor(getResources().getColor(R.color.BLACK));
        menuNow.setTextColor(getResources().getColor(R.color.WHITE));
        // highlightedItemId holds the id of the last highlighted popup item, and 0 means none. The
        // menu-bar buttons never change it.
        TextView menuLastOver;
        // highlightedItemId refers to an item in menuView, the popup that was last opened.
        if (viewState.highlightedItemId != 0)
            menuLastOver = (TextView) menuView.findViewById(viewState.highlightedItemId);
        else
            menuLastOver = null;
        switch (menuNow.getId())
        {
            case R.id.edit_menu:
            case R.id.file_menu:
            case R.id.options_menu:
            case R.id.search_menu:
            case R.id.tools_menu:
            case R.id.view_menu:
                break;
            default:
                // The previous item's colors are reset only when a different item is touched, so
                // touching the same item again keeps its highlight.
                if (viewState.highlightedItemId != 0 && viewState.highlightedItemId != v.getId())
                {
                    menuLastOver.setBackgroundColor(Color.TRANSPARENT);
                    menuLastOver.setTextColor(getResources().getColor(R.color.BLACK));
                }
                viewState.highlightedItemId = menuNow.getId();
                break;
        }
        return false;
    }

    /**
     * Save the state of elements when the activity is recreated.
    */
    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState)
    {
        super.onSaveInstanceState(savedInstanceState);
        // Each key written here is read back by the restore block in onCreate; both sides must
        // change together when a key is renamed.
        savedInstanceState.putBoolean("INCONSISTENT_LINE", textBox.inconsistentLine);
        savedInstanceState.putBoolean("FILE_SAVE", textBox.justSaved);
        savedInstanceState.putBoolean("FILE_CHANGED", textBox.modified);
        savedInstanceState.putBoolean("FILE_OPENED", textBox.fileOpened);
        savedInstanceState.putBoolean("WORD_WRAP", textBox.wordWrap);
        savedInstanceState.putBoolean("READ_ONLY", textBox.readOnly);
        savedInstanceState.putString("NEW_LINE", textBox.newline);
        savedInstanceState.putString("ENCODING", textBox.encoding);
        savedInstanceState.putString("CURDIR", textBox.currentDir);
        savedInstanceState.putString("CURSOR_POSITION", viewState.cursorText.getText().toString());
        savedInstanceState.putInt("LINE_OFFSET", textBox.lineNumberBase);
        // ALL_TEXT holds the text of every page and PAGE the current page index, so onCreate can
        // reload everything and return to the same page.
        savedInstanceState.putString("ALL_TEXT", textBox.getAllText());
        savedInstanceState.putInt("PAGE", textBox.getCurrentPage());
        // The URI key is omitted when no file is open, which the restore code detects by reading a
        // null string.
        if (textBox.openUri != null)
            savedInstanceState.putString("CURRENT_URI", textBox.openUri.toString());
        savedInstanceState.putBoolean("IS_GLOBAL_SCOPE", textBox.globalScope);
        savedInstanceState.putBoolean("CASE_SENSITIVE", textBox.caseSensitive);
        savedInstanceState.putBoolean("WORD_MATCHED", textBox.wholeWords);
        savedInstanceState.putBoolean("REGEX", textBox.regex);
        savedInstanceState.putBoolean("AUTO_ENCODING", textBox.autoEncoding);
        savedInstanceState.putBoolean("AUTO_SAVE", textBox.autoSave);
    }

    /**
     * Dismisses every popup and dialog that is showing.
    */
    @Override
    protected void onPause()
    {
        super.onPause();
        // Each showing popup or dialog is dismissed and its reference cleared. The show methods
        // build a new one when the reference is null, so the next request creates a fresh
        // instance.
        if (viewState.popup != null && viewState.popup.isShowing())
        {
            viewState.popup.dismiss();
            viewState.popup = null;
        }
        if (viewState.actionPanel != null && viewState.actionPanel.isShowing())
        {
            viewState.actionPanel.dismiss();
            viewState.actionPanel = null;
        }
        if (viewState.newFilePrompt != null && viewState.newFilePrompt.isShowing())
        {
            viewState.newFilePrompt.dismiss();
            viewState.newFilePrompt = null;
        }

        if (viewState.trimDialog != null && viewState.trimDialog.isShowing())
        {
            viewState.trimDialog.dismiss();
            viewState.trimDialog = null;
        }

        if (viewState.findDialog != null && viewState.findDialog.isShowing())
        {
            viewState.findDialog.dismiss();
            viewState.findDialog = null;
        }

        if (viewState.scopePopup != null && viewState.scopePopup.isShowing())
        {
            viewState.scopePopup.dismiss();
            viewState.scopePopup = null;
        }

        if (viewState.replacePanel != null && viewState.replacePanel.isShowing())
        {
            viewState.replacePanel.dismiss();
            viewState.replacePanel = null;
        }

        if (viewState.messageBox != null && viewState.messageBox.isShowing())
        {
            viewState.messageBox.dismiss();
            viewState.messageBox = null;
        }

        if (viewState.lineEndingNotice != null && viewState.lineEndingNotice.isShowing())
        {
            viewState.lineEndingNotice.dismiss();
            viewState.lineEndingNotice = null;
        }

        if (viewState.wordCountBox != null && viewState.wordCountBox.isShowing())
        {
            viewState.wordCountBox.dismiss();
            viewState.wordCountBox = null;
        }

        if (viewState.gotoPanel != null && viewState.gotoPanel.isShowing())
        {
            viewState.gotoPanel.dismiss();
            viewState.gotoPanel = null;
        }

        if (viewState.dialog != null && viewState.dialog.isShowing())
        {
            viewState.dialog.dismiss();
            viewState.dialog = null;
        }

        if (viewState.colorPicker != null && viewState.colorPicker.isShowing())
        {
            viewState.colorPicker.dismiss();
            viewState.colorPicker = null;
        }

        if (viewState.exitPrompt != null && viewState.exitPrompt.isShowing())
        {
            viewState.exitPrompt.dismiss();
            viewState.exitPrompt = null;
        }

        if (viewState.unsavedChangesPrompt != null && viewState.unsavedChangesPrompt.isShowing())
        {
            viewState.unsavedChangesPrompt.dismiss();
            viewState.unsavedChangesPrompt = null;
        }
        if(viewState.gotoPageBox != null && viewState.gotoPageBox.isShowing())
        {
            viewState.gotoPageBox.dismiss();
            viewState.gotoPageBox = null;
        }
        if(viewState.deletePageBox != null && viewState.deletePageBox.isShowing())
        {
            viewState.deletePageBox.dismiss();
            viewState.deletePageBox = null;
        }
        if(viewState.overflowPopup != null && viewState.overflowPopup.isShowing())
        {
            viewState.overflowPopup.dismiss();
            viewState.overflowPopup = null;
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes the listener that onResume registers, so the preferences stop calling into this
        // activity.
        preferences.preferences.unregisterOnSharedPreferenceChangeListener(preferences.preferenceListener);
        // The shared UI and file state are released.
        EditorUiController.reset();
        FileOperations.resetInstance();
        // Cancels any queued auto-save run, since autoSaveTask was built with this activity and
        // must not run after it is destroyed.
        if(handler != null)
            handler.removeCallbacks(autoSaveTask);
        // While this activity's CrashHandler is the default, the handler it wrapped is put back,
        // so a recreated activity wraps that one and not this one's.
        if(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler
                && ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).activity == this)
            Thread.setDefaultUncaughtExceptionHandler(defaultExceptionHandler);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Each shared object is rebuilt if its reference is null, so the code below can rely on
        // preferences, viewState and fileManager.
        if(preferences == null)
        {
            preferences = EditorSettings.getInstance(getApplicationContext());
            preferences.loadSettings();
            applySettings();
        }
        if(viewState == null)
        {
            viewState = EditorUiController.init(parentLayout);
            viewState.inflaterService = LAYOUT_INFLATER_SERVICE;
        }
        if(fileManager == null)
            fileManager = FileOperations.getInstance();
        // Registered on every resume and unregistered in onDestroy.
        preferences.preferences.registerOnSharedPreferenceChangeListener(preferences.preferenceListener);
        /*
         * Only if the user modified the settings, loading will be adapted.
        */
        if(Settings.settingsLoaded && Settings.settingsChanged)
        {
            preferences.loadSettings();
            applySettings();
            Settings.settingsLoaded = false;
            Settings.settingsChanged = false;
        }
        // A save in Settings also marks word wrap and the file picker as pending before the
        // settings are applied, and the flag is cleared afterwards.
        if(Settings.settingsSaved)
        {
            preferences.loadSettings();
            preferences.wordWrapPending = true;
            preferences.filePickerPending = true;
            applySettings();
            Settings.settingsSaved = false;
        }
        // Returning to this activity ends the launch guard, so the browser and viewer can be
        // started again.
        if(browserLaunching)
        {
            browserLaunching = false;
        }
        // Removing before posting leaves at most one queued auto-save run; the post makes it run
        // soon after resuming. When auto save is off, any queued run is dropped.
        if(textBox.autoSave)
        {
            handler.removeCallbacks(autoSaveTask);
            handler.post(autoSaveTask);
        }
        else
            // Auto save turned off in Settings drops the queued run.
            handler.removeCallbacks(autoSaveTask);
    }

    /**
     * Closes the navigation drawer, if any, and asks to close the file.
    */
    @Override
    public void onBackPressed()
    {
        // Only the drawer layout has this view, so in the classic layout the lookup returns null
        // and nothing is closed.
        DrawerLayout navigationDrawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if(navigationDrawer != null)
            navigationDrawer.closeDrawer(GravityCompat.START);
        // Back never calls the superclass, so the activity is not finished here; closing is left
        // to FileOperations.closeFile.
        fileManager.closeFile();
    }

    private void bindFileMenuListeners(View menuView)
    {
        int[] ids = {R.id.file_menu_new, R.id.file_menu_open, R.id.file_menu_save, R.id.file_menu_save_as, R.id.file_menu_print, R.id.file_menu_exit};
        // Every item of the file menu gets this activity as both touch and click listener; the
        // other bind methods do the same for their menus.
        for(int i = 0; i < ids.length; i++)
        {
            // The generic findViewById casts the item to TextButton, so each id in the list must
            // be a TextButton in the menu layout.
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    private void bindEditMenuListeners(View menuView)
    {
        int[] ids = {R.id.edit_menu_undo, R.id.edit_menu_redo, R.id.edit_menu_cut, R.id.edit_menu_copy, R.id.edit_menu_paste, R.id.edit_menu_convert_case, R.id.edit_menu_trim, R.id.edit_menu_select_all, R.id.edit_menu_date, R.id.edit_menu_time};
        for(int i = 0; i < ids.length; i++)
        {
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    private void bindViewMenuListeners(View menuView)
    {
        int[] ids = {R.id.view_menu_word_wrap, R.id.view_menu_read_only, R.id.view_menu_word_count, R.id.view_menu_show_page_bar};
        for(int i = 0; i < ids.length; i++)
        {
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    private void bindSearchMenuListeners(View menuView)
    {
        int[] ids = {R.id.search_menu_find, R.id.search_menu_replace, R.id.search_menu_goto};
        for(int i = 0; i < ids.length; i++)
        {
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    private void bindToolsMenuListeners(View menuView)
    {
        int[] ids = {R.id.tools_menu_browser, R.id.tools_menu_viewer, R.id.tools_menu_color_picker, R.id.tools_menu_share_text, R.id.tools_menu_share_all_text};
        for(int i = 0; i < ids.length; i++)
        {
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    private void bindOptionsMenuListeners(View menuView)
    {
        int[] ids = {R.id.options_menu_encoding, R.id.options_menu_auto_encoding, R.id.options_menu_auto_save, R.id.options_menu_new_line, R.id.options_menu_quick_toolbar, R.id.options_menu_settings, R.id.options_menu_help, R.id.options_menu_faq, R.id.options_menu_privacy_policy, R.id.options_menu_about, R.id.options_menu_support};
        for(int i = 0; i < ids.length; i++)
        {
            TextButton menu = menuView.findViewById(ids[i]);
            menu.setOnTouchListener(this);
            menu.setOnClickListener(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 803 comes from the open-document or get-content picker started in the 777
        // permission handler, and 804 from the create-document picker started in the 800 and 801
        // handlers.
        switch (requestCode) {
            // Document picked for opening.
            case 803: {
                // A cancelled open picker does nothing, while a cancelled create picker calls
                // cancelSave below.
                if (resultCode == RESULT_OK) {
                    // A successful result without a URI is reported to the user as a file path
                    // error.
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        fileManager.loadFile(uri);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
            }
            // Document created for saving.
            case 804: {
                if (resultCode == RESULT_OK) {
                    if (data.getData() != null) {
                        Uri uri = data.getData();
                        fileManager.saveFile(uri);
                    } else {
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                    }
                } else {
                    fileManager.cancelSave();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Open a file.
            case 777: {
                // An empty grantResults array counts as a denial, the same as a refused
                // permission.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The classic setting uses FileOperations' own file dialog; otherwise the
                    // system picker is started, with ACTION_OPEN_DOCUMENT from API 19 and
                    // ACTION_GET_CONTENT before it, and both return through request 803.
                    String filePicker = EditorSettings.getInstance(getApplicationContext()).filePicker;
                    if (filePicker.equals("Classic")) {
                        fileManager.showFileDialog(viewState.openDialogTitle, false);
                    } else {
                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                            intent.setType("*/*");
                            startActivityForResult(intent, 803);
                        } else {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");
                            startActivityForResult(intent, 803);
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Save the opened file.
            case 778: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String filePicker = EditorSettings.getInstance(getApplicationContext()).filePicker;
                    if (filePicker.equals("Classic")) {
                        // writeFile returning 0 means success and leads to finishSave; any other
                        // value shows the path error toast.
                        if(fileManager.writeFile(textBox.openUri) == 0)
                            fileManager.finishSave(textBox.openUri);
                        else
                            Toast.makeText(getApplicationContext(), getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            if (fileManager.writeFile(textBox.openUri) == 0)
                                fileManager.finishSave(textBox.openUri);
                            else
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                        } else {
                            if (fileManager.writeFile(textBox.openUri) == 0)
                                fileManager.finishSave(textBox.openUri);
                            else
                                Toast.makeText(getApplicationContext(), getResources().getString(R.string.critical_file_path_error), Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    // A refused save permission cancels the pending save.
                    fileManager.cancelSave();
                }
                return;
            }
            // Save as.
            case 800: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    String filePicker = EditorSettings.getInstance(getApplicationContext()).filePicker;
                    if (filePicker.equals("Classic")) {
                        fileManager.showFileDialog(viewState.saveAsDialogTitle, true);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                            if (viewState.textBox.plainText)
                                intent.setType("text/plain");
                            else
                                intent.setType("*/*");
                            startActivityForResult(intent, 804);
                        } else {
                            // ACTION_CREATE_DOCUMENT is only used from API 19, so older systems
                            // fall back to the classic save-as dialog.
                            fileManager.showFileDialog(viewState.saveAsDialogTitle, true);
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    fileManager.cancelSave();
                }
                return;
            }
            // Save as, after the write permission; read permission is still needed.
            case 801: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Write permission was granted, but the save-as flow also needs read
                    // permission; if it is missing, it is requested with code 800, so the flow
                    // continues in the 800 case above.
                    if (ContextCompat.checkSelfPermission(getApplicationContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            showPermissionDialog("Permission Needed", "Read permission is required to view files.", Manifest.permission.READ_EXTERNAL_STORAGE, 800);
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 800);
                        }
                    } else {
                        String filePicker = EditorSettings.getInstance(getApplicationContext()).filePicker;
                        if (filePicker.equals("Classic")) {
                            fileManager.showFileDialog(viewState.saveAsDialogTitle, true);
                        } else {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                                if (viewState.textBox.plainText)
                                    intent.setType("text/plain");
                                else
                                    intent.setType("*/*");
                                startActivityForResult(intent, 804);
                            } else {
                                fileManager.showFileDialog(viewState.saveAsDialogTitle, true);
                            }
                        }
                    }
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                    fileManager.cancelSave();
                }
                return;
            }
            // File opened from another app.
            case 802: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The launching intent still carries the VIEW URI that onCreate could not load
                    // without permission.
                    Intent i = getIntent();
                    Uri uri = i.getData();
                    fileManager.loadFile(uri);
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Recovery file.
            case 805: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Loads the recovery file that onCreate stored in saveUri before asking for
                    // permission.
                    fileManager.loadFile(textBox.saveUri);
                } else {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Startup read permission; the write permission is asked next.
            case 998: {
                // Runs whatever the read result was and only checks write permission. The
                // follow-up code 999 has no case here, so its result is ignored.
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        showPermissionDialog("Permission Needed", "Write permission is required to write files.", Manifest.permission.WRITE_EXTERNAL_STORAGE, 999);
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 999);
                    }
                }
                return;
            }
            default:
                break;
        }
    }

    /**
     * Dialog Box explaining why a permission is needed.
     * The permission is requested when the user confirms.
     * @param title dialog title
     * @param msg dialog message
     * @param permission permission to request
     * @param request request code
     */
    public final void showPermissionDialog(final String title, final String msg, final String permission, final int request) {
        // The request is made only after the user confirms, by the ConfirmDialogListener holding
        // the permission and request code. The dialog is not shown while the activity is
        // finishing.
        final AlertDialog.Builder b = new AlertDialog.Builder(MainActivity.this);
        b.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(android.R.string.ok, new ConfirmDialogListener(this, permission, request));
        if (!isFinishing()) {
            b.create().show();
        }
    }

    /**
     * Requests the permission explained by showPermissionDialog.
     */
    final void requestPermission(String permission, int request) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, request);
    }

    final void showFindDialog()
    {
        // Created once with its options listener and then reused; onPause clears it, so it is
        // rebuilt on the next call.
        if(viewState.findDialog == null)
        {
            viewState.findDialog = new FindDialog(this);
            viewState.findDialog.setListener(new FindOptionsListener(this));
        }
        if(!viewState.findDialog.isShowing() && !isFinishing())
            viewState.findDialog.show();
    }

    /**
     * The current page, or every page in global scope, is searched from its start.
     * If found, the match is selected.
     */
    final Matcher findInDocument(Pattern pattern)
    {
        // Touch focus is turned back on before a match is selected, except for a read-only text
        // box.
        if (!textBox.isFocusableInTouchMode() && !textBox.readOnly)
            textBox.setFocusableInTouchMode(true);
        Matcher matcher;
        // In global scope, pages are visited from index 0 and switched before their text is read.
        // The loop stops at the first page with a match and leaves that page shown. Example: with
        // three pages and a match only on the second, index 0 fails, index 1 matches and the loop
        // breaks there. With no match, the last page stays shown.
        if(textBox.globalScope)
        {
            // find in whole document
            matcher = null;
            for(int index = 0; index < textBox.getPageCount(); index++)
            {
                if(textBox.getCurrentPage() != index)
                    textBox.goToPage(index);
                // An empty page gives null from findFrom, which the null check treats as no match
                // on that page.
                matcher = findFrom(pattern, textBox.getPageText(), 0);
                if(matcher != null && found)
                    break;
            }
        }
        else
        {
            // find in current page
            matcher = findFrom(pattern, textBox.getPageText(), 0);
        }
        // Both conditions are checked because found is the shared flag from the last find call,
        // while the matcher may be null or hold no match.
        if (matcher != null && found)
        {
            if (matcher.start() >= 0)
            {
                // Offsets come from the current page's text, so they are valid selection positions
                // in the page now shown.
                textBox.setSelection(matcher.start(), matcher.end());
                matchSelected = true;
            }
            else
            {
                if (toast != null) toast.cancel();
                toast = Toast.makeText(getApplicationContext(), getString(R.string.text_not_found), Toast.LENGTH_SHORT);
                toast.show();
            }
        }
        else
            Toast.makeText(getApplicationContext(), getString(R.string.no_occurrences), Toast.LENGTH_SHORT).show();
        // The matcher is returned even when nothing was found, so callers must test it for null
        // and check found.
        return matcher;
    }

    /**
     * The text is searched from startPoint to its end.
     * Returns null if startPoint is past the last character.
     */
    final Matcher findFrom(Pattern pattern, String text, int startPoint)
    {
        // Rejects a start at or past the end. For "abc", a start of 3 returns null while a start
        // of 2 searches the last character; empty text always returns null and leaves found
        // unchanged.
        if (startPoint > text.length() - 1)
            return null;
        Matcher m = pattern.matcher(text);
        // find(int) resets the matcher and searches from that index, and its result becomes the
        // shared found flag.
        found = m.find(startPoint);
        return m;
    }

    /**
     * The text before endpoint is searched for the last occurrence of pattern.
     * Returns null if endpoint is negative.
     */
    final Matcher findBefore(Pattern pattern, String text, int startPoint, int endpoint)
    {
        // A negative end returns null and leaves found unchanged.
        if (endpoint < 0)
            return null;
        Matcher m = pattern.matcher(text);
        // The search is limited to the characters before endpoint.
        m.region(0, endpoint);
        int prevPos = -1;
        // Each find moves forward, and prevPos keeps the start of the latest match. The loop
        // always ends with found false, so when a match exists, find(prevPos) moves the matcher
        // back onto that last match and sets found true. Example: "abab" searched for "ab" with
        // endpoint 4 matches at 0 and 2, so the result is the match at 2.
        while (found = m.find())
            prevPos = m.start();
        if (prevPos != -1)
            found = m.find(prevPos);
        return m;
    }

    /**
     * The text is searched from beginning for the last occurrence of pattern.
     */
    final Matcher findLast(Pattern pattern, String text)
    {
        // Scans the whole text for the start of the last match. Example: "a-a-a" searched for "a"
        // gives prevPos 4; find(4) then selects that match and sets found true. With no match,
        // found stays false.
        Matcher m = pattern.matcher(text);
        int prevPos = -1;
        while (found = m.find())
            prevPos = m.start();
        if (prevPos != -1)
            found = m.find(prevPos);
        return m;
    }

    /**
     * Without a search pattern, the find box is shown.
     * Otherwise the replace box is shown.
    */
    final void showFindOrReplaceDialog()
    {
        // Until a search pattern has been set, a replace request opens the find box instead.
        if (searchPattern == null)
        {
            showFindDialog();
            return;
        }
        showReplaceDialog();
    }

    /** Goto Line */
    final void showGotoDialog()
    {
        // Built once with numeric input and a LineNumberListener callback; onPause clears it, so a
        // later call builds it again.
        if(viewState.gotoPanel == null)
        {
            viewState.gotoPanel = new InputBox(getString(R.string.goto_line_dialog), getString(R.string.search_menu_goto), this);
            viewState.gotoPanel.setNumericInput(true);
            viewState.gotoPanel.setCallback(new LineNumberListener(this));
        }
        if(!viewState.gotoPanel.isShowing() && !isFinishing())
            viewState.gotoPanel.show();
    }

    /**
     * The escape sequences from input string are interpreted (unescaped).
    */
    static String unescapeSpecialChars(String text)
    {
        // Replace \n with newline
        if (text.contains("\\n"))
            text = text.replaceAll("\\\\n", "\n");
        // Replace \r with carriage return
        if (text.contains("\\r"))
            text = text.replaceAll("\\\\r", "\r");
        // Replace \t with tabs
        if (text.contains("\\t"))
            text = text.replaceAll("\\\\t", "\t");
        // Replace \0
        return text.contains("\\0") ? text.replaceAll("\\Q\\0\\E", "\0") : text;
    }

    /** Replace window with two text fields. One is for searching. Other is for replacing. */
    final void showReplaceDialog()
    {
        // The replace box is built once with its callback and then reused until onPause clears it.
        if(viewState.replacePanel == null)
        {
            viewState.replacePanel = new InputBox(getString(R.string.replace_dialog_title), getString(R.string.replace_dialog_text), this);
            viewState.replacePanel.setCallback(new ReplaceTextListener(this));
        }
        if(!viewState.replacePanel.isShowing() && !isFinishing())
            viewState.replacePanel.show();
    }

    final void hideReplaceBar()
    {
        // Hides the replace bar and clears its flag, keeping the view and the flag in step.
        LinearLayout replaceBar = (LinearLayout) findViewById(R.id.replace_bar);
        replaceBar.setVisibility(View.GONE);
        replaceBarVisible = false;
    }

    // Start this file in default browser for testing.
    // The file is saved first if needed.
    final void openInBrowser()
    {
        // Does nothing while a launch is in progress. Otherwise, an opened file with unsaved
        // changes is saved first, and the launch flag is set before starting the activity;
        // onResume clears it on return.
        if (!browserLaunching)
        {
            if (textBox.fileOpened)
            {
                if (!textBox.justSaved)
                    fileManager.saveFile();
                browserLaunching = true;
                try
                {
                    Intent html = new Intent(Intent.ACTION_VIEW);
                    // Below API 23 the file is offered with a web-archive MIME type; from API 23
                    // it is offered as "text/html" with permission for the receiving app to read
                    // the URI.
                    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                        html.setDataAndType(textBox.openUri, "application/x-webarchive-xml");
                    else
                    {
                        html.setDataAndType(textBox.openUri, "text/html");
                        html.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    startActivity(html);
                    return;
                }
                catch (ActivityNotFoundException e)
                {
                    // When no app can handle the view intent, the built-in WebViewer is started
                    // instead, with the file URI passed as the "filename" extra.
                    Toast.makeText(getApplicationContext(), getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
                    Intent viewer = new Intent(this, WebViewer.class);
                    if(textBox != null)
                    {
                        viewer.putExtra("filename", textBox.openUri.toString());
                        startActivity(viewer);
                    }
                    return;
                }
            }
            // Reached only when no file is open; the previous toast is cancelled so the messages
            // do not pile up.
            if (toast != null) toast.cancel();
            toast = Toast.makeText(getApplicationContext(), getString(R.string.browser_no_file), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    final void openInViewer()
    {
        // Starts the built-in WebViewer for the open file after saving any unsaved changes. It is
        // blocked while the browser launch flag is set.
        if (!browserLaunching)
        {
            if (textBox.fileOpened)
            {
                if (!textBox.justSaved)
                    fileManager.saveFile();
                browserLaunching = false;
                try
                {
                    Intent viewer = new Intent(this, WebViewer.class);
                    if(textBox != null)
                    {
                        viewer.putExtra("filename", textBox.openUri.toString());
                        startActivity(viewer);
                    }
                    return;
                }
                catch (ActivityNotFoundException e)
                {
                    // A missing viewer activity is only logged; no message is shown to the user.
                    e.printStackTrace();
                    return;
                }
            }
            if (toast != null) toast.cancel();
            toast = Toast.makeText(getApplicationContext(), getString(R.string.browser_no_file), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    /**
     * Displays the color picker popup.
    */
    final void showColorPicker() {
        // The color picker is built once with the application context and a CopyColorListener
        // callback, then shown centered over the parent layout.
        if(viewState.colorPicker == null)
        {
            viewState.colorPicker = new ColorPicker(getApplicationContext());
            viewState.colorPicker.setCallback(new CopyColorListener(this));
        }
        if(!viewState.colorPicker.isShowing() && !isFinishing())
            viewState.colorPicker.show(parentLayout, Gravity.CENTER, 0, 0);
    }

    final void shareSelectedText()
    {
        // With no selection, start equals end, so the user is told there is nothing to share.
        if(textBox.getSelectionStart() == textBox.getSelectionEnd())
        {
            Toast.makeText(this, getResources().getString(R.string.share_error_no_text), Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Only the selected range of the text box's current text is sent, as plain text through
        // ACTION_SEND.
        String selected = textBox.getText().subSequence(textBox.getSelectionStart(), textBox.getSelectionEnd()).toString();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, selected);
        startActivity(intent);
    }

    final void shareAllText()
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Shares the same full text that onSaveInstanceState stores, not just the page shown.
        String all_text = textBox.getAllText();
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, all_text);
        startActivity(intent);
    }

    /** Dialog to view available encodings and select. */
    final void showEncodingDialog()
    {
        // The picker is built once, starting from the document's encoding at that time, with
        // listeners for selection and dismissal.
        if(viewState.encodingPicker == null)
        {
            viewState.encodingPicker = new EncodingPicker(this, textBox.encoding);
            viewState.encodingPicker.setSelectListener(new EncodingSelectListener(this));
            viewState.encodingPicker.setCancelListener(new EncodingDismissListener(this));
        }
        if(!viewState.encodingPicker.isShowing() && !isFinishing())
            viewState.encodingPicker.show(parentLayout, Gravity.CENTER, 0, 0);
    }

    /** Toggles auto-encoding check of opened files.
    */
    final void toggleAutoEncoding()
    {
        // Flips the flag and confirms the new state with a toast.
        if (textBox.autoEncoding)
        {
            textBox.autoEncoding = false;
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_encoding_disabled), Toast.LENGTH_SHORT).show();
            return;
        }
        textBox.autoEncoding = true;
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_encoding_enabled), Toast.LENGTH_SHORT).show();
    }

    /** Toggles auto-save function.
    */
    final void toggleAutoSave()
    {
        // Turning auto save off also removes any queued run.
        if (textBox.autoSave)
        {
            textBox.autoSave = false;
            handler.removeCallbacks(autoSaveTask);
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.auto_save_stopped), Toast.LENGTH_SHORT).show();
            return;
        }
        // Auto save can only start for an opened file; the task is then posted once, and without a
        // file the user is told why nothing happened.
        if (textBox.fileOpened)
        {
            textBox.autoSave = true;
            handler.post(autoSaveTask);
            return;
        }
        Toast.makeText(getApplicationContext(), getString(R.string.auto_save_no_file), Toast.LENGTH_LONG).show();
    }

    /**
     * Sets new line feed in document. New lines will be written in that format for this document.
     */
    final void showNewLineDialog()
    {
        // The selector is built once, starting from the document's line ending at that time, with
        // listeners for selection and dismissal.
        if(viewState.newlineSelector == null)
        {
            viewState.newlineSelector = new NewlineSelector(this, textBox.newline);
            viewState.newlineSelector.setSelectionListener(new LineEndingSelectListener(this));
            viewState.newlineSelector.setDismissListener(new LineEndingDismissListener(this));
        }
        if(!viewState.newlineSelector.isShowing() && !isFinishing())
            viewState.newlineSelector.showAt(parentLayout, Gravity.CENTER, 0, 0);
    }

    // Settings Activity Switcher
    final void openSettings()
    {
        // The Settings activity reports its changes through static flags that onResume reads when
        // this activity comes back.
        Intent i = new Intent(this, Settings.class);
        startActivity(i);
    }

    /**
     * Keyboard Shortcuts are listed in a popup.
     */
    final void showKeyboardShortcuts()
    {
        // The list is built in the order of the classic menus: file, edit, view, search, tools and
        // options.
        String shortcuts = "Shortcuts will work when edit window is focused.\n\n";
        shortcuts += "Keyboard Shortcuts\n";
        shortcuts += "CTRL+N   New\n";
        shortcuts += "CTRL+O   Open\n";
        shortcuts += "CTRL+S   Save\n";
        shortcuts += "CTRL+P   Print\n";
        shortcuts += "ALT+F4/Q   Exit\n";

        shortcuts += "CTRL+Z   Undo\n";
        shortcuts += "CTRL+Y   Redo\n";
        shortcuts += "CTRL+X   Cut\n";
        shortcuts += "CTRL+C   Copy\n";
        shortcuts += "CTRL+V   Paste\n";
        shortcuts += "CTRL+SHIFT+L   Lower case\n";
        shortcuts += "CTRL+SHIFT+U   Upper case\n";
        shortcuts += "CTRL+SHIFT+S   Sentence case\n";
        shortcuts += "CTRL+A   Select All\n";
        shortcuts += "CTRL+D   Insert Date\n";
        shortcuts += "CTRL+T   Insert Time\n";
        shortcuts += "ALT+D   Insert Date & Time\n";
        shortcuts += "ALT+T   Insert Time & Date\n";

        shortcuts += "CTRL+R   Read Only\n";
        shortcuts += "CTRL+W   Word Count\n";

        shortcuts += "CTRL+F   Find\n";
        shortcuts += "CTRL+H   Replace\n";
        shortcuts += "CTRL+G   Goto\n";

        shortcuts += "CTRL+F5  Run in Browser\n";
        shortcuts += "CTRL+F6  Run in Viewer\n";
        shortcuts += "ALT+P   Color Picker\n";

        shortcuts += "CTRL+E   Encoding\n";
        shortcuts += "CTRL+L   New Line\n";
        shortcuts += "F1       Help";
        // A new AlertBox is made on each call, replacing whatever viewState.actionPanel held before.
        viewState.actionPanel = new AlertBox(getApplicationContext(), getString(R.string.options_menu_help), shortcuts);
        if(!isFinishing())
            viewState.actionPanel.show(parentLayout, Gravity.CENTER, 0, 0);
        // Closing this panel goes through PanelCloseListener.
        viewState.actionPanel.setOkListener(new PanelCloseListener(this));
    }

    final void openFaq()
    {
        Intent i = new Intent(this, FAQ.class);
        startActivity(i);
    }

    final void openPrivacyPolicy()
    {
        Intent i = new Intent(this, PrivacyPolicy.class);
        startActivity(i);
    }

    final void showAboutDialog()
    {
        if(!isFinishing())
        {
            // A new AlertBox replaces viewState.actionPanel on each call, and its OK button is
            // handled by a PanelDismissListener.
            viewState.actionPanel = new AlertBox(getApplicationContext(), getString(R.string.options_menu_about), getString(R.string.about_message));
            viewState.actionPanel.show(parentLayout, Gravity.CENTER, 0, 0);
            viewState.actionPanel.setOkListener(new PanelDismissListener(this));
        }
    }

    /**
     * Shows a popup with support button.
     */
    final void showSupportPopup()
    {
        if(!isFinishing())
        {
            // The support popup is built once with its buttons wired; onPause clears the
            // reference, so a later call builds it again.
            if(viewState.overflowPopup == null)
            {
                LayoutInflater layoutInflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
                View popupView = layoutInflater.inflate(R.layout.support_dialog, null);
                viewState.overflowPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Touches outside do not close the popup, and being focusable lets it receive key
                // events, so it is left through its own buttons.
                viewState.overflowPopup.setOutsideTouchable(false);
                viewState.overflowPopup.setFocusable(true);
                TextButton support = popupView.findViewById(R.id.support_box_support);
                TextButton cancel = popupView.findViewById(R.id.support_box_cancel);
                support.setOnTouchListener(new TextButtonTouchListener(this, support));
                cancel.setOnTouchListener(new TextButtonPressListener(this, cancel));
                support.setOnClickListener(new SupportClickListener(this));
                cancel.setOnClickListener(new SupportCancelListener(this));
            }
            viewState.overflowPopup.showAtLocation(parentLayout, Gravity.CENTER, 0, 0);
        }
    }
}
