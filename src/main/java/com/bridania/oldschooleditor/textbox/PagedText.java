package com.bridania.oldschooleditor.textbox;

import android.widget.Toast;

import com.bridania.oldschooleditor.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for managing the large text blob as a
 * series of paginated text blocks, together with the line offset
 * at which each page starts.
 */
final class PagedText {

    /**
     * The corresponding textbox instance.
     */
    private TextBox textBox;

    /**
     * List of strings, where each element is a block representing a
     * page. Used in paging operations.
     */
    List<String> pages;

    /**
     * This array keeps track of the line offsets where each page
     * starts.
     */
    List<Integer> offsets;

    /**
     * Line limit passed in on creation.
     */
    private int lineLimit;

    /**
     * Added to the search position when looking for the newline
     * that ends a page.
     */
    private int charLimit;

    /**
     * Used to keep track of current position in the page array.
     */
    private int currentPage;

    /**
     * False while the TextBox holds edits not yet stored in the
     * current page.
     */
    boolean committed;

    /**
     * Constructor.
     */
    public PagedText(TextBox caller, String inputText, boolean usePages, int charLim, int lineLim) {
        // Initialize data structures.
        this.textBox = caller;
        this.pages = new ArrayList<String>();
        this.offsets = new ArrayList<Integer>();
        this.charLimit = charLim;
        this.lineLimit = lineLim;
        this.currentPage = 0;
        this.committed = true;

        // offsets holds one more entry than pages. Entry i is the number of lines before page i,
        // and the last entry is the total line count.
        this.offsets.add(0);

        if (usePages) {
            // We need to chop up the content and create pages.
            int inputLength = inputText.length();
            if (inputLength != 0) {
                int pos = 0;
                int nextPos = 0;
                // Example with charLimit 2 and input "a\nb\nc": the search finds the newline at
                // 3, giving page "a\nb" and offset 2. The rest has no newline, giving page "c" and
                // offset 3, so offsets ends as [0, 2, 3].
                while (pos <= inputLength) {
                    // The search starts charLimit characters past the page start, so a page is at
                    // least that long unless the text ends first. The newline that ends a page is
                    // stored in neither page.
                    nextPos = inputText.indexOf("\n", pos + this.charLimit);
                    if (nextPos < 0) {
                        nextPos = inputText.length();
                    }
                    String current = inputText.substring(pos, nextPos);
                    this.pages.add(current);
                    int offs = this.offsets.get(this.offsets.size() - 1);
                    // Each page adds its line count, which is its newline count plus one, to the
                    // running offset.
                    offs += current.length() - current.replace("\n", "").length() + 1;
                    this.offsets.add(offs);
                    pos = nextPos + 1;
                }
            } else {
                // Empty input still yields one empty page, so current page 0 is valid.
                this.pages.add("");
                this.offsets.add(1);
            }
        } else {
            // This is always only a single page, so load as it is.
            this.pages.add(inputText);
            this.offsets.add(inputText.length() - inputText.replace("\n", "").length() + 1);
        }
    }

    /**
     * Returns how many lines are there in the current page.
     */
    public final int lineCount() {
        String currentText = getPageText();
        // Example: "a\nb" has one newline and so two lines. An empty page counts as one line.
        int newlines = currentText.length() - currentText.replace("\n", "").length();
        return newlines + 1; // Add 1 because count(lines) = count(newlines) + 1
    }

    /**
     * Recodes the content of each page of data.
     */
    public final void reencode(String original, String target) {
        for (int i = 0; i < this.pages.size(); i++) {
            try {
                // An unknown charset name throws and leaves that page as it was, showing one toast
                // per failing page.
                byte[] buffer = this.pages.get(i).getBytes(original);
                this.pages.set(i, new String(buffer, target));
            } catch (Exception e) {
                Toast.makeText(this.textBox.context, this.textBox.context.getString(R.string.encoding_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Returns the text associated with the current page.
     */
    public final String getPageText() {
        // When committed is false the TextBox holds newer edits, so they are copied into the page
        // first and the returned text matches what is shown.
        if (!this.committed) {
            commitPage();
        }
        return this.pages.get(this.currentPage);
    }

    /**
     * Returns the complete accumulated text content from all pages.
     */
    public final String getText() {
        StringBuilder allText = new StringBuilder();
        boolean started = false;

        // Traverse through all pages to construct.
        try {
            // Pages are joined with one newline, which restores the newline dropped at each page
            // break when the text was split.
            for (Iterator<String> i = this.pages.iterator(); i.hasNext(); ) {
                String page = i.next();
                if (started) {
                    allText.append("\n");
                } else {
                    started = true;
                }
                allText.append(page);
            }
        } catch (OutOfMemoryError e) {
            // On an error the text joined so far is returned, which may be only part of the
            // document.
            Toast.makeText(this.textBox.context, this.textBox.context.getResources().getString(R.string.critical_memory_error), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Toast.makeText(this.textBox.context, this.textBox.context.getResources().getString(R.string.unknown_error), Toast.LENGTH_LONG).show();
        }

        // Return completed string.
        return allText.toString();
    }

    /**
     * Marks the current page as edited.
     */
    public final void markEdited(boolean mode) {
        // Any call marks the current page as holding uncommitted edits.
        this.committed = false;
    }

    /**
     * Updates the current page with new contents from the TextBox
     */
    public final void commitPage() {
        if (!this.committed) {
            // Copies the whole TextBox text over the current page. This must happen before
            // currentPage changes, or the edits land on the wrong page.
            String content = this.textBox.getText().toString();
            setPageText(content);
            this.committed = true;
        }
    }

    /**
     * Assigns text to the current page.
     */
    private void setPageText(String input) {
        this.pages.set(this.currentPage, input);
    }

    /**
     * Traverses to next page.
     */
    public final void nextPage() {

        // Check if we are already on the last page.
        boolean nextExists;
        if (this.currentPage < this.pages.size() - 1) {
            nextExists = true;
        } else {
            nextExists = false;
        }
        if (nextExists) {
            gotoPage(this.currentPage + 1);
        } else {
            Toast.makeText(this.textBox.context, this.textBox.getContext().getString(R.string.reached_last_page), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Traverses to previous page.
     */
    public final void previousPage() {

        // Check if we are already on the first page.
        boolean prevExists;
        if (this.currentPage > 0) {
            prevExists = true;
        } else {
            prevExists = false;
        }
        if (prevExists) {
            gotoPage(this.currentPage - 1);
        } else {
            Toast.makeText(this.textBox.context, this.textBox.getContext().getString(R.string.reached_first_page), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Traverse to specified page number.
     */
    public final void gotoPage(int pageNumber) {
        // Must run while currentPage still names the page being left, since it measures that page
        // against its stored span.
        this.shiftOffsets();
        // pageNumber must lie in 0 to getPageCount() - 1. nextPage and previousPage check this
        // before calling.
        this.currentPage = pageNumber;

        // Update the line number base too.
        this.textBox.lineNumberBase = getPageOffset(pageNumber);

        // Trigger callback if any.
        if (this.textBox.changeListener != null) {
            this.textBox.changeListener.onChange();
        }
    }

    /**
     * Returns total number of pages currently present.
     */
    public final int getPageCount() {
        return this.pages.size();
    }

    /**
     * Returns the page number of the current page.
     */
    public final int getCurrentPage() {
        return this.currentPage;
    }

    /**
     * Returns the offset where a particular page starts.
     */
    private int getPageOffset(int pageNumber) {
        return this.offsets.get(pageNumber);
    }

    /**
     * Returns the last entry of the offsets array.
     */
    public final int getEndOffset() {
        return this.offsets.get(this.offsets.size() - 1);
    }

    /**
     * Adjusts the offsets array as per the change in page size. This
     * method should be called AFTER the change in page size has
     * occured.
     */
    public final void shiftOffsets() {
        // Get the current page calculated offset value.
        String currentText = this.getPageText();
        int newPageLength = currentText.length() - currentText.replace("\n", "").length() + 1;

        // Determine difference between new and old lengths.
        int diff = newPageLength - (this.offsets.get(this.currentPage + 1) - this.offsets.get(this.currentPage));

        // Shift the remaining base offsets.
        if (diff != 0) {
            for (int i = this.currentPage + 1; i < this.offsets.size(); i++) {
                this.offsets.set(i, this.offsets.get(i) + diff);
            }
        }
    }

    /**
     * Deletes a page entirely.
     */
    public final void deletePage() {
        // Clear current page.
        setPageText("");
        // Setting committed after clearing the TextBox keeps the empty TextBox text from being
        // committed over whichever page becomes current.
        this.textBox.setText("");
        this.committed = true;

        // Remove entry for this location from pages array and offsets
        // array.
        if (this.pages.size() > 1) {
            // A sole page is kept, just blanked, so pages never becomes empty.
            this.pages.remove(this.currentPage);
            // Removing the deleted page's end boundary makes the next page's span also cover the
            // deleted lines. shiftOffsets below corrects the later entries by that amount.
            this.offsets.remove(this.currentPage + 1);
        }

        // Now update currentPos value.
        if (this.currentPage == this.pages.size()) {
            // The last page was removed, so step back to the new last page. No page follows it, so
            // no offsets need shifting.
            this.currentPage--;
            this.textBox.lineNumberBase = getPageOffset(this.currentPage);
        } else if (!(this.currentPage == 0 && this.pages.size() == 1)) {
            this.shiftOffsets();
        }
    }
}
