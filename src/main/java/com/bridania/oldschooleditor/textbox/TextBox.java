package com.bridania.oldschooleditor.textbox;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Editable;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.MainActivity;
import com.bridania.oldschooleditor.R;
import com.bridania.oldschooleditor.uielements.AlertBox;
import com.bridania.oldschooleditor.uielements.EditorUiController;
import com.bridania.oldschooleditor.uielements.TextButton;
import com.bridania.oldschooleditor.uielements.TrimDialog;
import com.bridania.oldschooleditor.uielements.TrimMode;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Shows one page of a PagedText at a time and draws its own line numbers in the left padding.
 * Replacing the shown page always clears the undo stack, because undo entries hold offsets into
 * the page that was on screen.
 */
public class TextBox extends EditText {
    /**
     * Copied from the view's paint when the view is built. The colour and alignment are set in
     * initialize, and the size is set again on every draw.
     */
    private final TextPaint numberPaint = new TextPaint(getPaint());
    public boolean caseSensitive = false;
    public boolean wholeWords = false;
    public boolean regex = false;
    public boolean allowSpecialChars = false;
    private boolean pagedMode;
    PagedText pagedText;
    TextBoxListener changeListener;
    // The callback to call when the selection changes
    private TextBoxCallback selectionListener;
    // This is a reference to MainActivity
    private MainActivity mainActivity;
    // Local reference to the EditorUiController instance
    EditorUiController toolbar;
    // Characters per page
    private int pageCharLimit;
    // Lines per page
    private int pageLineLimit;
    // Reference for itself
    private TextBox self;
    public String newline = "\n";
    private float lastNumberWidth = 0;
    private int scrollX = 0;

    // An ArrayList of places where lines start
    public ArrayList<Integer> lineOffsets;

    // Whether to show line number
    public boolean showLineNumbers = false;
    public boolean lineIndexed = true;

    public boolean modified;
    public boolean inconsistentLine;
    public boolean settingText;
    public boolean autoSave = false;
    public boolean notifyOnAutoSave = false;
    public boolean autoSaveInProgress = false;
    // Seconds between auto saves
    public int autoSaveInterval = 120;
    // The undo manager
    UndoStack undoManager;
    // Whether a file backs the document
    public boolean fileOpened;

    public boolean quickToolbarVisible = true;
    // Whether the mode is in read-only
    public boolean readOnly;
    // Whether word wrap is enabled
    public boolean wordWrap;
    // Whether toggling word wrap is disabled
    public boolean wrapLocked;
    // Clipboard data
    public ClipboardManager clipboard;

    // Top folder of the file dialog
    public String rootPath;
    // ArrayList with list of available encodings
    private static ArrayList<String> encodings;
    // Line number base
    public int lineNumberBase;

    public boolean justSaved;
    // Encoding of the file when opened
    public String encoding;
    public boolean autoEncoding = false;

    // Theme type
    public String interfaceStyle = "Classic";
    public boolean globalScope = true;
    public boolean plainText = true;
    public boolean selectionPending = false;

    // String to use for tab
    public String tabString = "\t";
    // Tab width
    public int tabWidth = 4;
    // Whether tabs are present in the text
    public boolean hasTabs = false;

    // Time format
    public static String timeFormat = "hh:mm:ss aa";
    // Date format
    public static String dateFormat = "dd/MM/yyyy";

    public Uri openUri;
    public Uri saveUri;
    public String storagePath;
    public String currentDir;
    // Cursor position (beginning or end)
    public String cursorOnOpen = "Beginning";
    // Temporary holder used while counting words
    private String tempLine;

    Context context;

    public TextBox(Context context) {
        super(context);
        this.context = context;
        // initialize casts the context to MainActivity and reads the EditorUiController instance,
        // so it is skipped in the layout editor preview.
        if (!isInEditMode()) initialize();
    }

    public TextBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        if (!isInEditMode()) initialize();
    }

    public TextBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        if (!isInEditMode()) initialize();
    }

    private void initialize() {
        numberPaint.setAntiAlias(true);
        numberPaint.setDither(false);
        numberPaint.setTextAlign(Paint.Align.RIGHT);
        numberPaint.setColor(getResources().getColor(R.color.YELLOW));

        // This view must be hosted by MainActivity, because any other context makes this cast
        // throw.
        mainActivity = (MainActivity) context;
        // The list is static but is rebuilt on every construction, so all TextBox instances share
        // the list filled by the latest one.
        encodings = new ArrayList<>();
        // ISO 8859-1
        encodings.add(context.getResources().getString(R.string.encoding_iso88591));
        // UTF-8
        encodings.add(context.getResources().getString(R.string.encoding_utf8));

        // The page limits must be set before loadText runs below, because they are handed to
        // PagedText when it is built.
        pageCharLimit = 50000;
        pageLineLimit = 1000;
        lineNumberBase = 0;

        self = this;
        wordWrap = false;
        wrapLocked = false;
        lineOffsets = new ArrayList<>();
        lineOffsets.add(0);
        // Created before loadText, which may clear the undo stack while moving to the last page.
        undoManager = new UndoStack(this, 10);
        addTextChangedListener(new EditWatcher(this, (byte) 0));
        setFocusable(true);
        // Creates the first pagedText. onDraw, getAllText and the pager label below all assume it
        // is not null.
        loadText("");
        setHorizontalScroll(true);
        toolbar = EditorUiController.getInstance();

        if (mainActivity != null) clipboard = mainActivity.clipboard;
        // Updates page count for the first time
        if (toolbar != null && toolbar.layout != null) ((TextButton) toolbar.layout.findViewById(R.id.pager_description)).setText(getResources().getString(R.string.pager_description) + (self.pagedText.getCurrentPage() + 1));
    }

    /**
     * Applies a span with the configured tab width to every tab character found in the range,
     * so tabs are drawn with the width from the settings
     *
     * @param s The spannable string on which the tab character is present within the start and end range
     * @param start The start of the range (inclusive)
     * @param end   The end of the range
     */
    final void applyTabSpans(Editable s, int start, int end) {
        // Searches run on the whole string, so every index found is an absolute offset into s.
        String line = s.toString();

        // Apply custom tab width
        float tabSize = getPaint().measureText(" ") * tabWidth;
        for (int i = start; i < end; ) {
            int index = line.indexOf("\t", i);
            if (index < 0) {
                break;
            } else {
                i = index + 1;
                // Exclusive on both ends, so text typed right before or after the tab is not drawn
                // inside the fixed width.
                s.setSpan(new FixedWidthSpan(this, (int) tabSize), index, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Because we're manually drawing the line numbers
        final Layout layout = this.getLayout();
        // getLayout is null until the first layout pass, and no numbers are drawn then.
        if (showLineNumbers && layout != null) {
            int ourLineHeight = this.getLineHeight();
            int ourLineCount = this.getLineCount();
            final int extra = this.getLineHeight() - this.getBaseline();
            numberPaint.setTextSize(getTextSize() - 2);
            float padding;

            if (pagedText != null) {
                // Measured with an extra "0" on each side, which leaves one digit of margin.
                // Example: base 0 and 250 lines measure "02500". Padding is only reset when this
                // width changes, so a steady width does not ask for a new layout on every frame.
                padding = numberPaint.measureText("0" + String.valueOf(lineNumberBase + pagedText.lineCount()) + "0");
                if (lastNumberWidth == 0 || padding != lastNumberWidth) {
                    this.setPadding((int) padding, 0, 0, 0);
                }
                lastNumberWidth = padding;
            }

            // In case there's nothing, make shift
            if (pagedText == null) {
                padding = -1f;
            } else {
                // Numbers are right-aligned at this x value. Leaving out the trailing "0" puts
                // their right edge one digit width before the text starts.
                padding = numberPaint.measureText("0" + String.valueOf(lineNumberBase + pagedText.lineCount()));
            }
            if (!this.getText().toString().equals("")) {
                // Track if previous line wrapped without a newline, not if current line does
                boolean wrapped = false;
                // The line counter, if there wasn't line wrapping, i is the line number
                int j = 0;
                // With wrapping, i counts visual lines and j counts logical lines. Only the first
                // visual line of each logical line gets a number.
                if (wordWrap) {
                    for (int i = 0; i < ourLineCount; i++) {
                        // A new logical line starts on this visual line
                        if (!wrapped) {
                            // If there's no newline, leave the line displaying as such (update wrapped status)
                            if (this.getText().charAt(layout.getLineEnd(i) - 1) != '\n') {
                                wrapped = true;
                            }
                            canvas.drawText(String.valueOf(lineNumberBase + j + 1), scrollX + padding, ((i + 1) * ourLineHeight - extra), numberPaint);
                            j++;
                            // If there's a newline, clear wrapped status
                        } else {
                            if (this.getText().charAt(layout.getLineEnd(i) - 1) == '\n') {
                                wrapped = false;
                            }
                        }
                    }
                    // If wrapping not enabled, no need to fiddle with complex stuff like unwrapping and counting
                } else {
                    for (int i = 0; i < ourLineCount; i++) {
                        // Without wrapping, each visual line is a logical line. The last line has
                        // no closing newline, hence the second test.
                        if (this.getText().charAt(layout.getLineEnd(i) - 1) == '\n' || i == ourLineCount - 1) {
                            canvas.drawText(String.valueOf(lineNumberBase + i + 1), scrollX + padding, ((i + 1) * ourLineHeight - extra), numberPaint);
                        }
                    }
                }
            } else canvas.drawText(lineNumberBase + 1 + "", padding, (ourLineHeight - extra), numberPaint);
        }
        super.onDraw(canvas);
    }

    /**
     * Enables/disables horizontal scrolling
     *
     * @param enable Whether to enable scrolling or not
     */
    public final void setHorizontalScroll(boolean enable) {
        self.setHorizontallyScrolling(enable);
        self.setHorizontalScrollBarEnabled(enable);
    }

    /**
     * Returns 0 on success and -1 on failure. Errors are shown as a toast and are not thrown, and
     * the line base starts again at 0.
     */
    public final int loadText(CharSequence str) {
        int rc = -1;
        lineNumberBase = 0;
        try {
            pagedText = new PagedText(this, str.toString(), pagedMode, pageCharLimit, pageLineLimit);
            super.setText(pagedText.getPageText());
            applyTabSpans(this.getText(), 0, this.getText().length());
            rebuildLineIndex();
            // "End" moves to the last page. The current page is committed first so its text is
            // kept. settingText stops the swap from counting as a user edit, and undo is cleared
            // because its offsets belong to the old page.
            if (cursorOnOpen.equals("End")) {
                int lastPage = pagedText.getPageCount() - 1;
                if (lastPage != pagedText.getCurrentPage()) {
                    pagedText.commitPage();
                    pagedText.gotoPage(lastPage);
                    settingText = true;
                    setText(pagedText.getPageText());
                    applyTabSpans(this.getText(), 0, this.getText().length());
                    settingText = false;
                    rebuildLineIndex();
                    undoManager.clear();
                }
                // The cursor goes to the end of whichever page is now shown.
                this.setSelection(pagedText.getPageText().length());
            }
            rc = 0;
        } catch (OutOfMemoryError e) {
            Toast.makeText(context, context.getResources().getString(R.string.critical_memory_error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(context, context.getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }
        return rc;
    }

    /**
     * Only used by the next loadText, since PagedText gets it at construction.
     */
    public final void setPagedMode(boolean pagedMode) {
        this.pagedMode = pagedMode;
    }

    /**
     * Only used by the next loadText, since PagedText gets it at construction.
     */
    public final void setPageCharLimit(int pageCharLimit) {
        this.pageCharLimit = pageCharLimit;
    }

    public final void loadPreviousPage() {
        // Edits on the shown page are committed before moving away, because setText below replaces
        // the shown text.
        pagedText.commitPage();
        pagedText.previousPage();
        // Prevents onTextChanged from marking the document modified for a page swap.
        settingText = true;
        setText(pagedText.getPageText());
        applyTabSpans(this.getText(), 0, this.getText().length());
        settingText = false;
        // goToLine depends on lineOffsets matching the text now shown.
        rebuildLineIndex();
        // Undo entries hold offsets into the previous page, so they are dropped.
        undoManager.clear();
    }

    public final void loadNextPage() {
        pagedText.commitPage();
        pagedText.nextPage();
        settingText = true;
        setText(pagedText.getPageText());
        applyTabSpans(this.getText(), 0, this.getText().length());
        settingText = false;
        rebuildLineIndex();
        undoManager.clear();
    }

    /**
     * A request for the current page does not reload it and only shows a toast.
     */
    public final void goToPage(int page) {
        if (page != pagedText.getCurrentPage()) {
            pagedText.commitPage();
            pagedText.gotoPage(page);
            settingText = true;
            setText(pagedText.getPageText());
            applyTabSpans(this.getText(), 0, this.getText().length());
            settingText = false;
            rebuildLineIndex();
            undoManager.clear();
        } else {
            Toast.makeText(context, context.getString(R.string.page_movement_unavailable), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * changeListener must already be set through addChangeListener, and it is called while
     * settingText is still true.
     */
    public final void deleteCurrentPage() {
        settingText = true;
        pagedText.deletePage();
        reloadCurrentPage();
        changeListener.onChange();
        settingText = false;
        undoManager.clear();
    }

    /**
     * lineTo is a 1-based line number across the whole document. Example: base 1000 and lineTo
     * 1005 give lineTrue 5, which selects lineOffsets[4].
     */
    public final void goToLine(int lineTo) {
        try {
            ensurePagesLoaded();
            pagedText.shiftOffsets();
            int lineTrue = lineTo - lineNumberBase;
            // Is it a line within the current page?
            if (lineTrue > 0 && lineTrue <= self.lineOffsets.size()) {
                self.setSelection(self.lineOffsets.get(lineTrue - 1));
                toolbar.gotoPanel.dismiss();
                // If not, go to another page
            } else {
                // Is it within the total number of lines?
                if (lineTo > 0 && lineTo <= pagedText.getEndOffset()) {
                    // Find out which page it is in
                    int i = 0;
                    int page;
                    // Finds the first page whose offset is not below lineTo, and page is the page
                    // before it. Example: offsets [0, 1000, 2000] with lineTo 1500 stop at i = 2,
                    // so page = 1.
                    for (; i < pagedText.getPageCount(); i++) {
                        if (lineTo > pagedText.offsets.get(i)) {
                        } else break;
                    }
                    page = i - 1;
                    // Goto that page
                    goToPage(page);
                    // Set new position
                    lineTrue = lineTo - lineNumberBase;
                    if (lineTrue > 0 && lineTrue <= self.lineOffsets.size()) {
                        self.setSelection(self.lineOffsets.get(lineTrue - 1));
                        toolbar.gotoPanel.dismiss();
                    }
                    // Does not exist, then display error message
                } else {
                    Toast.makeText(getContext(), getContext().getString(R.string.invalid_line_number), Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), getContext().getString(R.string.invalid_line_number), Toast.LENGTH_LONG).show();
        }
        System.gc();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Clears the text first while no paged text has been loaded yet
        if (pagedText == null) {
            super.setText("", type);
        }
        super.setText(text, type);
    }

    public final String getAllText() {
        if (!pagedText.committed) {
            pagedText.commitPage();
        }
        return pagedText.getText();
    }

    public final String getPageText() {
        if (!pagedText.committed) {
            pagedText.commitPage();
        }
        return pagedText.getPageText();
    }

    /**
     * i is an index into pagedText.pages, and the result is that whole page, not a single line.
     */
    public final String getPage(int i) {
        return pagedText.pages.get(i);
    }

    public final void setPage(int i, String text) {
        pagedText.pages.set(i, text);
    }

    public final void ensurePagesLoaded() {
        if (!pagedText.committed) {
            pagedText.commitPage();
        }
    }

    /**
     * Updates both the stored page and the view. hasTabs is only ever set here, never cleared.
     */
    public final void setCurrentPageText(String text) {
        if (text.contains("\t")) {
            hasTabs = true;
        }
        pagedText.pages.set(pagedText.getCurrentPage(), text);
        setText(text);
    }

    public final void reloadCurrentPage() {
        String text = getPage(pagedText.getCurrentPage());
        if (text.contains("\t")) {
            hasTabs = true;
        }
        setText(text);
    }

    public final void setEncoding(String newEncoding) {
        if (!pagedText.committed) {
            pagedText.commitPage();
        }
        // The previous encoding is passed in, and it is null on the first call.
        pagedText.reencode(encoding, newEncoding);
        encoding = newEncoding;
        this.setText(pagedText.getPageText());
    }

    public final int getPageCount() {
        return pagedText.getPageCount();
    }

    public final int getCurrentPage() {
        return pagedText.getCurrentPage();
    }

    /**
     * Returns the whole text with all newline characters in the newline mode, page joints
     * included; the pages keep theirs.
     */
    public final String normalizeLineEndings() {
        return getAllText().replaceAll("\r\n|\r|\n", newline);
    }

    /**
     * Rebuild the offset index for the line
     */
    final void rebuildLineIndex() {
        // lineOffsets[k] is the start offset of line k+1. Example: "ab\ncd\n" gives [0, 3, 6],
        // where the last entry is the empty line after the trailing newline.
        lineOffsets.clear();
        lineOffsets.add(0);
        String str = self.getText().toString();
        int i = 0;
        while ((i = str.indexOf("\n", i)) != -1) {
            lineOffsets.add(i + 1);
            i = i + 1;
        }
    }

    /**
     * Sets the color for the line numbers
     *
     * @param colorVal The new color
     */
    public final void setLineNumberColor(int colorVal) {
        numberPaint.setColor(colorVal);
    }

    /**
     * Sets the maximum number of undo steps
     *
     * @param limit The new undo limit
     */
    public final void setUndoLimit(int limit) {
        undoManager.setCapacity(limit);
    }

    /**
     * Clears the undo buffer
     */
    public final void clearUndo() {
        undoManager.clear();
    }

    /**
     * Swaps the action's "after" text, now in the buffer, back to "before". A null "after" means
     * nothing was inserted, while "before" must not be null. settingText keeps the restore off the
     * undo stack; it still marks the document modified.
     */
    public final void undo() {
        final Editable body = this.getEditableText();
        EditAction undoAction = undoManager.undo();
        if (undoAction == null) {
            Toast.makeText(context, this.getContext().getString(R.string.no_undo), Toast.LENGTH_SHORT).show();
            return;
        }
        modified = true;
        justSaved = false;
        int start = undoAction.start;
        int end = start;
        if (undoAction.after != null) {
            end += undoAction.after.length();
        }
        settingText = true;
        body.replace(start, end, undoAction.before);
        self.setSelection(start + undoAction.before.length());
        settingText = false;
    }

    /**
     * Mirror of undo: "before" is swapped for "after", and "after" must not be null.
     */
    public final void redo() {
        final Editable body = this.getEditableText();
        EditAction redoAction = undoManager.redo();
        if (redoAction == null) {
            Toast.makeText(context, this.getContext().getString(R.string.no_redo), Toast.LENGTH_SHORT).show();
            return;
        }
        modified = true;
        justSaved = false;
        int start = redoAction.start;
        int end = start;
        if (redoAction.before != null) {
            end += redoAction.before.length();
        }
        settingText = true;
        body.replace(start, end, redoAction.after);
        self.setSelection(start + redoAction.after.length());
        settingText = false;
    }

    public final void cutText() {
        int start = self.getSelectionStart();
        int stop = self.getSelectionEnd();
        // A selection made backwards has end before start, so the bounds are swapped before
        // subSequence. An empty selection copies an empty string.
        if (stop < start) {
            int t;
            t = start;
            start = stop;
            stop = t;
        }
        ClipData clip = ClipData.newPlainText("CopyContent", self.getText().subSequence(start, stop).toString());
        clipboard.setPrimaryClip(clip);
        self.getText().delete(start, stop);

    }

    public final void copyText() {
        int start = self.getSelectionStart();
        int stop = self.getSelectionEnd();
        if (stop < start) {
            int t;
            t = start;
            start = stop;
            stop = t;
        }
        ClipData clip = ClipData.newPlainText("CopyContent", self.getText().subSequence(start, stop).toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, context.getString(R.string.copy_content_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Pastes clipboard data to the text area
     */
    public final void pasteText() {
        CharSequence clip;
        try {
            // Fetched again in case MainActivity had no clipboard when this view was built. Only
            // the first clip item is used.
            if (clipboard == null) {
                clipboard = mainActivity.clipboard;
            }

            ClipData clipData = clipboard.getPrimaryClip();
            if (clipData != null) {
                clip = clipData.getItemAt(0).getText();
            } else {
                clip = "";
            }
            int start = self.getSelectionStart();
            int stop = self.getSelectionEnd();
            // A selection is replaced by the clip, while a bare cursor gets the clip inserted at
            // its position.
            if (start != stop) {
                self.getText().replace(Math.min(start, stop), Math.max(start, stop), clip);
                return;
            }
            self.getText().insert(start, clip);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, context.getResources().getString(R.string.paste_operation_error), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Works on toolbar.textBox, not necessarily this view. caseMode is 1-based into
     * SwitchMaps.caseChange. In case 3 only the first character is upper-cased, so "hELLO wORLD"
     * becomes "Hello world".
     */
    public final void changeCase(int caseMode) {
        final int selectionStart = Math.min(toolbar.textBox.getSelectionStart(), toolbar.textBox.getSelectionEnd());
        final int selectionStop = Math.max(toolbar.textBox.getSelectionStart(), toolbar.textBox.getSelectionEnd());

        // Allow only non-zero selections
        if (selectionStart != -1 && selectionStop != -1 && selectionStart != selectionStop) {
        } else {
            Toast.makeText(context, getResources().getString(R.string.no_case_changed), Toast.LENGTH_LONG).show();
            return;
        }
        final String selectedText = toolbar.textBox.getText().subSequence(selectionStart, selectionStop).toString();
        switch (SwitchMaps.caseChange[caseMode - 1]) {
            case 1:
                toolbar.textBox.getText().replace(selectionStart, selectionStop, selectedText.toLowerCase());
                break;
            case 2:
                toolbar.textBox.getText().replace(selectionStart, selectionStop, selectedText.toUpperCase());
                break;
            case 3:
                toolbar.textBox.getText().replace(selectionStart, selectionStop, selectedText.toUpperCase().substring(0, 1) + selectedText.toLowerCase().substring(1));
                break;
        }
    }

    public final void trimText() {
        // The dialog is built once and then reused.
        if (toolbar.trimDialog == null) {
            // Create and configure the popup menu
            toolbar.trimDialog = new TrimDialog(context);
            toolbar.trimDialog.setOnIndexChosen(new MenuItemSelectListener(this));
            toolbar.trimDialog.setOnCancel(new PopupDismissListener(this));
        }
        toolbar.trimDialog.showAtCenter(toolbar.layout, Gravity.CENTER, 0, 0);
    }

    /**
     * Trims every stored page through getPage/setPage, not the view, so the caller must reload the
     * shown page. i lives outside the loops so the error toast can name the failing page.
     */
    public final void applyTrim(TrimMode trimMode) {
        int i = 0;
        try {
            switch (trimMode) {
                case RIGHT:
                    for (i = 0; i < self.pagedText.getPageCount(); i++) {
                        self.setPage(i, android.support.v4.media.ConnectionCallback.performRightTrim(self.getPage(i)));
                    }
                    break;
                case LEFT_RIGHT:
                    for (i = 0; i < self.pagedText.getPageCount(); i++) {
                        self.setPage(i, android.support.v4.media.ConnectionCallback.performLeftRightTrim(self.getPage(i)));
                    }
                    break;
                case LEFT:
                    for (i = 0; i < self.pagedText.getPageCount(); i++) {
                        //Keep the original page text
                        String previousLine = self.getPage(i);

                        // split drops trailing empty strings, so trailing newlines are added back
                        // below. Example: "  a\n\n" gives ["  a"], then "a", then "a\n\n". Blank
                        // lines in the middle stay as empty entries.
                        String[] arr = previousLine.split("\n");
                        StringBuilder trimmed = new StringBuilder();

                        //Process trimming for each line in the page
                        for (int k = 0; k < arr.length; k++) {
                            //Position after whitespaces end
                            int whiteSpaceIterator = 0;

                            //Loop until something that's not whitespace
                            while (whiteSpaceIterator < arr[k].length() && Character.isWhitespace(arr[k].charAt(whiteSpaceIterator))) {
                                whiteSpaceIterator++;
                            }
                            //Append line from where whitespace ends
                            trimmed.append(arr[k].substring(whiteSpaceIterator));

                            //If last line, don't append newline. We'll append newlines from ending delimiters later
                            if (k != arr.length - 1) {
                                trimmed.append("\n");
                            }
                        }
                        //Append ending delimiters after each line is trimmed, just the way it was before
                        if (previousLine.endsWith("\n")) {
                            for (int j = previousLine.length() - 1; j >= 0; j--) {
                                if (previousLine.charAt(j) == '\n') {
                                    trimmed.append("\n");
                                } else {
                                    break;
                                }
                            }
                        }

                        self.setPage(i, trimmed.toString());
                    }
                    break;
                default:
                    throw new IllegalStateException("Unexpected value: " + trimMode);
            }
        } catch (Exception e) {
            Toast.makeText(context, e + " :" + getResources().getString(R.string.replace_operation_error) + " " + i, Toast.LENGTH_LONG).show();
        }

    }

    public final void clearSelection() {
        self.setSelection(self.getSelectionStart());
    }

    public final void selectAllText() {
        self.setSelection(0);
        self.selectAll();
    }

    public final void insertDate() {
        // Inserts at the selection start, so selected text is kept and not replaced.
        DateFormat dateFormat = new SimpleDateFormat(TextBox.dateFormat);
        Calendar cal = Calendar.getInstance();
        final int selectionStart = self.getSelectionStart();
        self.getText().insert(selectionStart, dateFormat.format(cal.getTime()));
    }

    public final void insertTime() {
        DateFormat timeFormat = new SimpleDateFormat(TextBox.timeFormat);
        Calendar cal = Calendar.getInstance();
        final int selectionStart = self.getSelectionStart();
        self.getText().insert(selectionStart, timeFormat.format(cal.getTime()));
    }

    public final void insertDateTime() {
        // Date then time, while insertTimeDateTime uses the reverse order.
        DateFormat date = new SimpleDateFormat(dateFormat + " " + timeFormat);
        Calendar cal = Calendar.getInstance();
        final int selectionStart = self.getSelectionStart();
        self.getText().insert(selectionStart, date.format(cal.getTime()));
    }

    public final void insertTimeDateTime() {
        DateFormat time = new SimpleDateFormat(timeFormat + " " + dateFormat);
        Calendar cal = Calendar.getInstance();
        final int selectionStart = self.getSelectionStart();
        self.getText().insert(selectionStart, time.format(cal.getTime()));
    }

    public final void toggleWordWrap() {
        // While wrapLocked is set, only a toast is shown. The current state is read from the
        // scrollbar flag, which setHorizontalScroll keeps in step with horizontal scrolling.
        if (!wrapLocked) {
            Editable text = self.getText();
            if (self.isHorizontalScrollBarEnabled()) {
                self.setHorizontalScrollBarEnabled(false);
                self.setHorizontallyScrolling(false);
                wordWrap = true;
                Toast.makeText(context, context.getResources().getString(R.string.word_wrap_toggle_on), Toast.LENGTH_SHORT).show();
            } else {
                self.setHorizontallyScrolling(true);
                self.setHorizontalScrollBarEnabled(true);
                wordWrap = false;
                Toast.makeText(context, context.getResources().getString(R.string.word_wrap_toggle_off), Toast.LENGTH_SHORT).show();
            }
            int start = self.getSelectionStart(), end = self.getSelectionEnd();
            settingText = true;
            self.setText(text);
            settingText = false;
            self.setSelection(start, end);
        } else {
            Toast.makeText(getContext(), getContext().getString(R.string.word_wrap_disabled), Toast.LENGTH_LONG).show();
        }
    }

    public final void toggleReadOnly() {
        TextView readOnlyText = (TextView) toolbar.layout.findViewById(R.id.readonly_text);
        // Read-only state is taken from isFocusableInTouchMode. Turning it on also hides the soft
        // keyboard.
        if (self.isFocusableInTouchMode()) {
            self.setFocusableInTouchMode(false);
            self.setLongClickable(false);
            self.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(getRootView().getWindowToken(), 0);
            }
            this.readOnly = true;
            readOnlyText.setText("R");
            Toast.makeText(context, context.getResources().getString(R.string.read_only_enabled), Toast.LENGTH_SHORT).show();
        } else {
            self.setFocusableInTouchMode(true);
            self.setLongClickable(true);
            this.readOnly = false;
            readOnlyText.setText("R/W");
            Toast.makeText(context, context.getResources().getString(R.string.read_only_disabled), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example for a single page "ab cd\nef": 7 characters, 6 without whitespace, 3 words and 2
     * lines. Only spaces count as whitespace here, not tabs.
     */
    public final void showWordCount() {
        int characters = 0, charactersWithoutWhitespace = 0, words = 0, lines = 0;
        try {
            self.ensurePagesLoaded();
            int i = 0;
            for (; i < self.pagedText.getPageCount(); i++) {
                tempLine = self.getPage(i);
                if (!tempLine.equals("")) {
                    // Counts the first line of a non-empty page. The matching extra character is
                    // taken back out when lines is subtracted below.
                    lines++;
                    characters++;
                }
                int pos = 0;
                while ((pos = tempLine.indexOf('\n', pos)) != -1) {
                    lines++;
                    // Skip the \n character
                    pos = pos + 1;
                }
                pos = 0;
                while ((pos = tempLine.indexOf(' ', pos)) != -1) {
                    charactersWithoutWhitespace++;
                    // Skip the space character
                    pos = pos + 1;
                }
                characters += tempLine.length();
                // Collapses whitespace runs into single spaces. Leading whitespace produces an
                // empty first token, which is not counted.
                String[] tokens = tempLine.replaceAll("\\n", " ").replaceAll("\\s+", " ").split(" ");
                for (int m = 0; m < tokens.length; m++) {
                    words += (!tokens[m].equals("")) ? 1 : 0;
                }
            }
            // Lines is the number of newline characters actually, so actual characters should have that number of fewer characters
            // So excluding the number of \n chars it will count, so the 'real' character count is shown
            characters = characters - lines;
            charactersWithoutWhitespace = characters - charactersWithoutWhitespace;

        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.word_count_error), Toast.LENGTH_LONG).show();
            characters = 0;
            charactersWithoutWhitespace = 0;
            words = 0;
            lines = 0;
        }
        // Cleared so the field does not keep the last page's text.
        tempLine = "";
        String message = String.format("Characters : %d\n" + "Characters without whitespace : %d\n" + "Word count : %d\n" + "Lines : %d\n" + "Pages : %d", characters, charactersWithoutWhitespace, words, lines, self.pagedText.getPageCount());
        toolbar.wordCountBox = new AlertBox(context, context.getString(R.string.word_count_title), message);
        toolbar.wordCountBox.setOkListener(new WordCountOkListener(this));
        // Not shown when already showing or while the activity is finishing.
        if (!toolbar.wordCountBox.isShowing() && !mainActivity.isFinishing()) toolbar.wordCountBox.show(toolbar.layout, Gravity.CENTER, 0, 0);
        System.gc();
    }

    /**
     * Insert a tab character, or spaces of the tab width
     */
    public final void insertTab() {
        if (self.tabString.equals("\t")) {
            self.hasTabs = true;
            self.getText().insert(self.getSelectionStart(), "\t");
        } else {
            // Pads one space out to tabWidth characters. Example: width 4 gives "%1$4s", which is
            // four spaces.
            self.getText().insert(self.getSelectionStart(), String.format("%1$" + self.tabWidth + "s", " "));
        }
    }

    /**
     * Overridden selection change listener
     */
    @Override
    protected void onSelectionChanged(int start, int end) {
        super.onSelectionChanged(start, end);
        if (selectionListener != null) {
            selectionListener.onUpdate();
        }
    }

    /**
     * Overridden text change listener
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // settingText separates programmatic changes from user edits. Only user edits set modified
        // and clear justSaved.
        if (!settingText) {
            modified = true;
            justSaved = false;
        }
    }

    /**
     * MainActivity saves and restores the whole text with its pages, so the view's own state keeps
     * only the selection and never sets the shown page's text again as if it were typed.
     */
    @Override
    public boolean getFreezesText() {
        return false;
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        // onDraw adds this to the number x position, which keeps the numbers at the left edge
        // during horizontal scrolling.
        scrollX = horiz;
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
    }

    public final void addSelectionListener(TextBoxCallback listener) {
        selectionListener = listener;
    }

    public final void addChangeListener(TextBoxListener listener) {
        changeListener = listener;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        mainActivity = null;
        context = null;
    }
}
