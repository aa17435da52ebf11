/*
 * Drives the find bar under the editor. Touches tint the pressed button. Clicks end the search,
 * open a new find dialog, or move the selection to the first, previous, next or last match of the
 * pattern kept in activity.searchPattern. When the text box's globalScope is set, previous, next
 * and last walk page by page through the paged text box, loading each page before searching it;
 * otherwise only the current page is searched. Each move stores its Matcher in activity.matcher
 * and needs both a non-null Matcher and activity.found to count as a hit.
 */
package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.ListPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FindBarListener implements View.OnClickListener, View.OnTouchListener
{
    private MainActivity activity;

    FindBarListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        // This is the same press look as the other bar listeners: the colors are inverted only on
        // ACTION_DOWN and restored on any other action, and returning false keeps the click.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            tv.setTextColor(activity.getResources().getColor(R.color.WHITE));
        }

        else
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }

        return false;
    }

    @Override
    public final void onClick(View v)
    {
        // Focus is returned to the text box held by viewState before every button action,
        // including closing the bar and opening the scope popup.
        activity.viewState.textBox.requestFocus();

        switch(v.getId())
        {
            case R.id.find_end_button:
            {
                // Closing the find bar also closes the replace bar if it is open.
                if(activity.replaceBarVisible)
                    activity.hideReplaceBar();

                HorizontalScrollView scrollBar = (HorizontalScrollView) activity.parentLayout.findViewById(R.id.find_status_bar);
                scrollBar.setVisibility(View.GONE);
                // Clearing searchPattern drops the pattern that the Previous, Next and Last
                // buttons read.
                activity.searchActive = false;
                activity.searchPattern = null;

                break;
            }

            case R.id.find_new_button:
                activity.showFindDialog();
                break;

            case R.id.find_first_button:
            {
                // Unlike the other moves, this case shows no toast and sets no selection itself;
                // it only stores the result of findInDocument.
                activity.matcher = activity.findInDocument(activity.searchPattern);
                break;
            }

            case R.id.find_previous_button:
            {
                Pattern pattern = activity.searchPattern;

                // The text box is made focusable in touch mode before any selection is set on it, unless read only.
                if(!activity.textBox.isFocusableInTouchMode() && !activity.textBox.readOnly)
                    activity.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                // In global scope, the part of the current page before the cursor is searched
                // first, from offset 0 to the selection start.
                if(activity.textBox.globalScope)
                {
                    m = activity.findBefore(pattern,activity.textBox.getPageText(),0,activity.textBox.getSelectionStart());

                    if (m == null || !activity.found)
                    {
                        // Search the preceding pages until a match is found or the first page is reached
                        do
                        {
                            // The page check comes before each load, so on page 0 the loop stops
                            // without loading. For example, from page 2 with no earlier hit, pages
                            // 1 and 0 are loaded and searched from their ends with findLast. If
                            // neither matches, page 0 stays shown and m holds its failed result.
                            if (activity.textBox.getCurrentPage() <= 0)
                                break;

                            activity.textBox.loadPreviousPage();
                            m = activity.findLast(pattern, activity.textBox.getPageText());
                        }
                        while (m == null || !activity.found);
                    }
                }

                else
                {
                    m = activity.findBefore(pattern,activity.textBox.getPageText(),0,activity.textBox.getSelectionStart());
                }

                // A negative start on an accepted Matcher gets the text_not_found toast instead of
                // a selection.
                if (m != null && activity.found)
                {
                    if(m.start() >= 0)
                    {
                        activity.textBox.setSelection(m.start(), m.end());
                        activity.matchSelected = true;
                    }

                    else
                    {
                        // The toast kept in activity.toast is cancelled so that repeated clicks
                        // replace the message. The no_occurrences toast below is not kept there,
                        // so it cannot be cancelled this way.
                        if(activity.toast != null)
                            activity.toast.cancel();

                        activity.toast = Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        activity.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                // The matcher is stored even when it is null, replacing the last result.
                activity.matcher = m;
                break;
            }

            case R.id.find_next_button:
            {
                Pattern pattern = activity.searchPattern;

                if(!activity.textBox.isFocusableInTouchMode() && !activity.textBox.readOnly)
                    activity.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                // This mirrors Previous: it searches from the selection end to the end of the
                // page, then each following page from offset 0.
                if(activity.textBox.globalScope)
                {
                    m = activity.findFrom(pattern,activity.textBox.getPageText(),activity.textBox.getSelectionEnd());

                    if(m == null || !activity.found)
                    {
                        // Search the following pages until a match is found or the last page is reached
                        do
                        {
                            // Loading stops at the last page, index getPageCount() - 1. With 5
                            // pages the loop loads up to page 4 and ends there.
                            if (activity.textBox.getCurrentPage() >= activity.textBox.getPageCount() - 1)
                                break;

                            activity.textBox.loadNextPage();
                            m = activity.findFrom(pattern, activity.textBox.getPageText(), 0);
                        }
                        while (m == null || !activity.found);
                    }
                }

                else
                {
                    m = activity.findFrom(pattern,activity.textBox.getPageText(),activity.textBox.getSelectionEnd());
                }

                if (m != null && activity.found)
                {
                    if(m.start() >= 0)
                    {
                        activity.textBox.setSelection(m.start(), m.end());
                        activity.matchSelected = true;
                    }

                    else
                    {
                        if(activity.toast != null)
                            activity.toast.cancel();

                        activity.toast = Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        activity.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                activity.matcher = m;
                break;
            }

            case R.id.find_last_button:
            {
                Pattern pattern = activity.searchPattern;

                if(!activity.textBox.isFocusableInTouchMode() && !activity.textBox.readOnly)
                    activity.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                // The last page is searched first, then earlier pages as Previous does.
                if(activity.textBox.globalScope)
                {
                    // Jumping to the last page first makes the search start from the end of the
                    // document. goToPage is skipped when that page is already shown.
                    if (activity.textBox.getCurrentPage() != (activity.textBox.getPageCount() - 1))
                    {
                        activity.textBox.goToPage((activity.textBox.getPageCount() - 1));
                    }

                    m = activity.findLast(pattern,activity.textBox.getPageText());

                    // Unlike Previous, this loop tests before loading, so a match on the last page
                    // loads nothing more; it stops at page 0.
                    while ((m == null || !activity.found) && activity.textBox.getCurrentPage() > 0)
                    {
                        activity.textBox.loadPreviousPage();
                        m = activity.findLast(pattern, activity.textBox.getPageText());
                    }
                }

                else
                {
                    // In page scope, only the last match on the current page is looked for,
                    // whatever the cursor position.
                    m = activity.findLast(pattern,activity.textBox.getPageText());
                }

                if (m != null && activity.found)
                {
                    if(m.start() >= 0)
                    {
                        activity.textBox.setSelection(m.start(), m.end());
                        activity.matchSelected = true;
                    }

                    else
                    {
                        if(activity.toast != null)
                            activity.toast.cancel();

                        activity.toast = Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        activity.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                activity.matcher = m;
                break;
            }

            case R.id.find_scope_button:
            {
                // The scope popup is built once and kept in viewState, and later clicks reuse it.
                // Its two items are the current-page and all-pages labels, and its OK and cancel
                // listeners are attached only at creation.
                if(activity.viewState.scopePopup == null)
                {
                    String[] items = {activity.getResources().getString(R.string.find_scope_current_page),activity.getResources().getString(R.string.find_scope_all_pages)};

                    activity.viewState.scopePopup = new ListPopup(activity.getApplicationContext(),activity.getResources().getString(R.string.find_scope_dialog_title),activity.getResources().getString(R.string.find_scope_text),items, items[1]);
                    activity.viewState.scopePopup.setOkCallback(new ModeSelectListener(activity));
                    activity.viewState.scopePopup.setCancelCallback(new ModeDismissListener(activity));
                }

                // The popup is shown centred on parentLayout, with no offset, every time the
                // button is tapped.
                activity.viewState.scopePopup.showAt(activity.parentLayout, Gravity.CENTER,0,0);
                break;
            }
        }
    }
}
