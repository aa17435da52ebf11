package com.bridania.oldschooleditor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

/**
 * Support button of the support popup. Closes the popup and opens this app's store page, where
 * the user can leave a rating or a suggestion.
 */
final class SupportClickListener implements View.OnClickListener {

    private MainActivity mainActivity;

    SupportClickListener(MainActivity mActivity) {
        mainActivity = mActivity;
    }

    @Override
    public final void onClick(View v) {
        mainActivity.viewState.overflowPopup.dismiss();
        try
        {
            Intent store = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mainActivity.getPackageName()));
            mainActivity.startActivity(store);
        }
        catch (ActivityNotFoundException e)
        {
            Toast.makeText(mainActivity.getApplicationContext(), mainActivity.getString(R.string.no_browser), Toast.LENGTH_SHORT).show();
        }
    }

}
