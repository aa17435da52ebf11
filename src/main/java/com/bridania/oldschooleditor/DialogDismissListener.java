package com.bridania.oldschooleditor;

import android.view.View;

/**
 * Dismisses whichever popup viewState holds when clicked, not one captured earlier.
 */
final class DialogDismissListener implements View.OnClickListener {

    private MainActivity mainActivity;

    DialogDismissListener(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.viewState.popup.dismiss();
    }

}
