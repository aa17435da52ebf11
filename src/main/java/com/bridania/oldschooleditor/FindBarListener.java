package com.bridania.oldschooleditor;

import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.ListPopup;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Buttons of the find bar. Each search result is stored in activity.matcher, even when it is null.
 */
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
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            tv.setTextColor(activity.getResources().getColor(R.color.WHITE));
        }

        else
        {
            TextView tv = (TextView) v;

            tv.setBackgroundColor(0);
            tv.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }

        return false;
    }

    @Override
    public final void onClick(View v)
    {
        // Focus moves to the find field on every button press, before the button's action runs.
        activity.viewState.textBox.requestFocus();

        TextView tv = (TextView) v;

        switch(tv.getId())
        {
            // Ending a search also closes the replace bar and clears the active pattern.
            case R.id.find_end_button:
            {
                if(activity.replaceBarVisible)
                    activity.hideReplaceBar();

                HorizontalScrollView scrollBar = (HorizontalScrollView) activity.parentLayout.findViewById(R.id.find_status_bar);
                scrollBar.setVisibility(View.GONE);
                activity.searchActive = false;
                activity.searchPattern = null;

                break;
            }

            case R.id.find_new_button:
                activity.showFindDialog();
                break;

            case R.id.find_first_button:
            {
                Matcher m = activity.findInDocument(activity.searchPattern);
                activity.matcher = m;
                break;
            }

            case R.id.find_previous_button:
            {
                MainActivity find_matcher = activity;
                Pattern pattern = activity.searchPattern;

                // The text box is made focusable in touch mode before any selection is set on it, unless read only.
                if(!find_matcher.textBox.isFocusableInTouchMode() && !find_matcher.textBox.readOnly)
                    find_matcher.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                // In multi-page mode, the current page is searched before the selection start
                // first. Then earlier pages are tried, each from its last match. For example, from
                // page 3 with no hit, pages 2, 1 and 0 are tried in turn.
                if(find_matcher.textBox.globalScope)
                {
                    m = find_matcher.findBefore(pattern,find_matcher.textBox.getPageText(),0,find_matcher.textBox.getSelectionStart());

                    if (m == null || !find_matcher.found)
                    {
                        // Search the preceding pages until a match is found or the first page is reached
                        do
                        {
                            // The loop stops once page 0 has been searched. The editor stays on
                            // the last page searched, even when nothing matched.
                            if (find_matcher.textBox.getCurrentPage() <= 0)
                                break;

                            find_matcher.textBox.loadPreviousPage();
                            m = find_matcher.findLast(pattern, find_matcher.textBox.getPageText());
                        }
                        while (m == null || !find_matcher.found);
                    }
                }

                else
                {
                    m = find_matcher.findBefore(pattern,find_matcher.textBox.getPageText(),0,find_matcher.textBox.getSelectionStart());
                }

                // A match counts only when m is non-null and the activity's found flag is set.
                if (m != null && find_matcher.found)
                {
                    if(m.start() >= 0)
                    {
                        find_matcher.textBox.setSelection(m.start(), m.end());
                        find_matcher.matchSelected = true;
                    }

                    else
                    {
                        // The shared toast is cancelled first, so repeated presses replace the
                        // message instead of queueing it.
                        if(find_matcher.toast != null)
                            find_matcher.toast.cancel();

                        find_matcher.toast = Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        find_matcher.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                activity.matcher = m;
                break;
            }

            case R.id.find_next_button:
            {
                MainActivity find_matcher = activity;
                Pattern pattern = activity.searchPattern;

                if(!find_matcher.textBox.isFocusableInTouchMode() && !find_matcher.textBox.readOnly)
                    find_matcher.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                if(find_matcher.textBox.globalScope)
                {
                    // The search starts at the selection end, so the currently selected match is
                    // skipped.
                    m = find_matcher.findFrom(pattern,find_matcher.textBox.getPageText(),find_matcher.textBox.getSelectionEnd());

                    if(m == null || !find_matcher.found)
                    {
                        // Search the following pages until a match is found or the last page is reached
                        do
                        {
                            // The last index is pageCount - 1. For example, with 4 pages the loop
                            // stops after page 3 has been searched.
                            if (find_matcher.textBox.getCurrentPage() >= find_matcher.textBox.getPageCount() - 1)
                                break;

                            find_matcher.textBox.loadNextPage();
                            // Later pages are searched from offset 0.
                            m = find_matcher.findFrom(pattern, find_matcher.textBox.getPageText(), 0);
                        }
                        while (m == null || !find_matcher.found);
                    }
                }

                else
                {
                    m = find_matcher.findFrom(pattern,find_matcher.textBox.getPageText(),find_matcher.textBox.getSelectionEnd());
                }

                if (m != null && find_matcher.found)
                {
                    if(m.start() >= 0)
                    {
                        find_matcher.textBox.setSelection(m.start(), m.end());
                        find_matcher.matchSelected = true;
                    }

                    else
                    {
                        if(find_matcher.toast != null)
                            find_matcher.toast.cancel();

                        find_matcher.toast = Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        find_matcher.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                activity.matcher = m;
                break;
            }

            case R.id.find_last_button:
            {
                MainActivity find_matcher = activity;
                Pattern pattern = activity.searchPattern;

                if(!find_matcher.textBox.isFocusableInTouchMode() && !find_matcher.textBox.readOnly)
                    find_matcher.textBox.setFocusableInTouchMode(true);

                Matcher m = null;

                // The last page is searched first, then earlier pages as Previous does.
                if(find_matcher.textBox.globalScope)
                {
                    if (find_matcher.textBox.getCurrentPage() != (find_matcher.textBox.getPageCount() - 1))
                    {
                        find_matcher.textBox.goToPage((find_matcher.textBox.getPageCount() - 1));
                    }

                    m = find_matcher.findLast(pattern,find_matcher.textBox.getPageText());

                    while ((m == null || !find_matcher.found) && find_matcher.textBox.getCurrentPage() > 0)
                    {
                        find_matcher.textBox.loadPreviousPage();
                        m = find_matcher.findLast(pattern, find_matcher.textBox.getPageText());
                    }
                }

                else
                {
                    m = find_matcher.findLast(pattern,find_matcher.textBox.getPageText());
                }

                if (m != null && find_matcher.found)
                {
                    if(m.start() >= 0)
                    {
                        find_matcher.textBox.setSelection(m.start(), m.end());
                        find_matcher.matchSelected = true;
                    }

                    else
                    {
                        if(find_matcher.toast != null)
                            find_matcher.toast.cancel();

                        find_matcher.toast = Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.text_not_found),Toast.LENGTH_SHORT);
                        find_matcher.toast.show();
                    }
                }

                else
                {
                    Toast.makeText(find_matcher.getApplicationContext(),find_matcher.getString(R.string.no_occurrences),Toast.LENGTH_SHORT).show();
                }

                activity.matcher = m;
                break;
            }

            case R.id.find_scope_button:
            {
                MainActivity scoper = activity;

                // The scope popup is built once and reused. The all-pages label is passed as its
                // last argument.
                if(scoper.viewState.scopePopup == null)
                {
                    String[] items = {scoper.getResources().getString(R.string.find_scope_current_page),scoper.getResources().getString(R.string.find_scope_all_pages)};

                    scoper.viewState.scopePopup = new ListPopup(scoper.getApplicationContext(),scoper.getResources().getString(R.string.find_scope_dialog_title),scoper.getResources().getString(R.string.find_scope_text),items, items[1]);
                    scoper.viewState.scopePopup.setOkCallback(new ModeSelectListener(scoper));
                    scoper.viewState.scopePopup.setCancelCallback(new ModeDismissListener(scoper));
                }

                scoper.viewState.scopePopup.showAt(activity.parentLayout, Gravity.CENTER,0,0);
                break;
            }
        }
    }
}
