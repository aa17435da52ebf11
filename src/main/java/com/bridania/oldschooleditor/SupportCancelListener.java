package com.bridania.oldschooleditor;

import android.view.View;

/**
 * Dismisses the support popup that viewState holds when clicked, not one captured earlier.
 */
final class SupportCancelListener implements View.OnClickListener {

    private MainActivity mainActivity;

    SupportCancelListener(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.viewState.overflowPopup.dismiss();
    }

}
