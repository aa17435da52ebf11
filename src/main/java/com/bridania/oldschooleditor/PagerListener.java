/*
 * Handles the page bar of the paged text box. Touches tint the pressed button like the other bars.
 * Clicks move to the first, previous, next or last page, hide the bar, or open the go-to-page and
 * delete-page dialogs. Both dialogs are created on first use, kept in viewState and reused, and
 * their results go to PageJumpListener and PromptListener.
 */
package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.bridania.oldschooleditor.uielements.ButtonType;
import com.bridania.oldschooleditor.uielements.InputBox;
import com.bridania.oldschooleditor.uielements.MessageBox;

final class PagerListener implements View.OnClickListener, View.OnTouchListener
{
    private MainActivity activity;

    PagerListener(MainActivity activity)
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

            tv.setBackgroundColor(Color.TRANSPARENT);
            tv.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }

        return false;
    }

    @Override
    public final void onClick(View v)
    {
        // The bar is looked up on every click, though only the hide button uses it.
        HorizontalScrollView pagerBar = (HorizontalScrollView) activity.findViewById(R.id.page_bar_layout);

        switch(v.getId())
        {
            case R.id.pager_first_button:
                activity.textBox.goToPage(0);
                break;

            case R.id.pager_previous_button:
                activity.textBox.loadPreviousPage();
                break;

            case R.id.pager_goto_button:
            {
                if (activity.viewState.gotoPageBox == null)
                {
                    activity.viewState.gotoPageBox = new InputBox(activity.getResources().getString(R.string.goto_page_dialog), activity.getResources().getString(R.string.pager_goto), activity);
                    // Numeric input is set once at creation, together with the callback that
                    // performs the jump.
                    activity.viewState.gotoPageBox.setNumericInput(true);
                    activity.viewState.gotoPageBox.setCallback(new PageJumpListener(activity));
                }

                // Showing is skipped if the box is already up or the activity is finishing.
                if (!activity.viewState.gotoPageBox.isShowing() && !activity.isFinishing())
                {
                    activity.viewState.gotoPageBox.show();
                }

                break;
            }

            case R.id.pager_hide_button:
                pagerBar.setVisibility(View.GONE);
                break;

            case R.id.pager_next_button:
                activity.textBox.loadNextPage();
                break;

            case R.id.pager_last_button:
                // Pages are indexed from 0, so with 3 pages this goes to page 2.
                activity.textBox.goToPage(activity.textBox.getPageCount() - 1);
                break;

            case R.id.pager_delete_button:
            {
                if (activity.viewState.deletePageBox == null)
                {
                    activity.viewState.deletePageBox = new MessageBox(activity, activity.getResources().getString(R.string.delete_page_confirmation), ButtonType.YES_NO);
                    activity.viewState.deletePageBox.setYesNoListener(new PromptListener(activity));
                }

                // This is the same guard as for the go-to box; this box is shown as a popup
                // centred on parentLayout.
                if (!activity.viewState.deletePageBox.isShowing() && !activity.isFinishing())
                {
                    activity.viewState.deletePageBox.showAt(activity.parentLayout, Gravity.CENTER, 0, 0);
                }

                break;
            }

        }
    }
}
