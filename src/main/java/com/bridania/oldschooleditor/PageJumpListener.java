/*
 * Handles the go-to-page input box: a valid page number jumps there and closes the box, while
 * anything else shows an error toast and keeps it open.
 */
package com.bridania.oldschooleditor;

import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.InputBoxListener;

final class PageJumpListener implements InputBoxListener {

    private MainActivity activity;

    PageJumpListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConfirm(String pageNumber) {
        try {
            int page = Integer.parseInt(pageNumber);
            // The user types a one-based page number, accepted from 1 to getPageCount; goToPage
            // takes a zero-based index, so entering 3 opens index 2.
            if (page <= 0 || page > activity.textBox.getPageCount()) {
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invalid_page_number), Toast.LENGTH_LONG).show();
            } else {
                activity.textBox.goToPage(page - 1);
                activity.viewState.gotoPageBox.dismiss();
            }
        } catch (Exception exp) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.invalid_page_number), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public final void onCancel() {
        activity.viewState.gotoPageBox.dismiss();
    }
}
