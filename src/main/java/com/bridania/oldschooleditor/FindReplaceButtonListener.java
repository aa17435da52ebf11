package com.bridania.oldschooleditor;

import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.uielements.MessageBox;
import com.bridania.oldschooleditor.uielements.ButtonType;

/**
 * Gives the replace bar buttons their press highlight and handles their clicks.
 */
final class FindReplaceButtonListener implements View.OnClickListener, View.OnTouchListener {

    private MainActivity activity;

    FindReplaceButtonListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked when a Find Options Button is Touched
     * @param view the touched button
     * @param event associated with touch
     * @return Touch event handled or not
     */
    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            TextView textView = (TextView)view;
            textView.setBackgroundColor(activity.getResources().getColor(R.color.BLACK));
            textView.setTextColor(activity.getResources().getColor(R.color.WHITE));
        } else {
            TextView textView = (TextView)view;
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setTextColor(activity.getResources().getColor(R.color.BLACK));
        }
        // Returning false lets the view still deliver the click to onClick.
        return false;
    }

    /**
     * Invoked when a Find Options Button is Clicked
     * @param view the clicked button
     */
    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.replace_button:
                // A replacement happens only while a found match is still selected; a search that
                // found nothing leaves no current match. Afterwards the search goes on from after
                // the inserted text, as Next does.
                if (activity.matchSelected && activity.matcher != null && activity.found) {
                    activity.matcher.region(activity.matcher.start(), activity.matcher.end());
                    // replaceFirst would reset the region and replace the page's first match, so the
                    // selected match is found again in the region (seeing the text around it) and
                    // replaced in the page text.
                    activity.matcher.useTransparentBounds(true).find();
                    StringBuffer replaced = new StringBuffer();
                    activity.matcher.appendReplacement(replaced, activity.replacementText);
                    int end = replaced.length();
                    String replaceText = activity.matcher.appendTail(replaced).toString();
                    activity.textBox.setCurrentPageText(replaceText);
                    activity.textBox.setSelection(end, end);
                    activity.findViewById(R.id.find_next_button).performClick();
                } else {
                    // With no selected match, the click only searches for the next occurrence and
                    // replaces nothing.
                    activity.matcher = activity.findInDocument(activity.searchPattern);
                }
                break;
            case R.id.replace_all_button:
                // The confirmation wording depends on whether replace-all covers every page or
                // only the current one.
                int stringId = activity.textBox.globalScope ? R.string.replace_confirmation_entire : R.string.replace_confirmation;
                // The box is stored in viewState so that ReplaceAllListener can dismiss it from
                // either answer.
                activity.viewState.messageBox =  new MessageBox(activity, activity.getString(stringId), ButtonType.YES_NO);
                activity.viewState.messageBox.setYesNoListener(new ReplaceAllListener(activity));
                // The box is shown only while the activity is not finishing.
                if (!activity.isFinishing()) {
                    activity.viewState.messageBox.showAt(activity.parentLayout, Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.end_replace_button:
                activity.hideReplaceBar();
                break;
            default:
                break;

        }
    }
}
