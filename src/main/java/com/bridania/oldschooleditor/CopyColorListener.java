package com.bridania.oldschooleditor;

import android.content.ClipData;
import android.widget.Toast;

import com.bridania.oldschooleditor.uielements.DialogCallback;

/**
 * Each of the three buttons copies its own text to the clipboard and then closes the colour panel.
 * Only the third shows the hex-colour message.
 */
final class CopyColorListener implements DialogCallback {

    private MainActivity activity;

    CopyColorListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Invoked on first text button click
     * @param text the button text itself
     */
    @Override
    public final void onRgba(String text) {
        // "CopyColor" is the clip's label; only text is copied.
        ClipData clipData = ClipData.newPlainText("CopyColor", text);
        activity.clipboard.setPrimaryClip(clipData);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_color_message), Toast.LENGTH_SHORT).show();
        onClose();
    }

    /**
     * Invoked on second text button click
     * @param text the button text itself
     */
    @Override
    public final void onHsla(String text) {
        ClipData clipData = ClipData.newPlainText("CopyColor", text);
        activity.clipboard.setPrimaryClip(clipData);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_color_message), Toast.LENGTH_SHORT).show();
        onClose();
    }

    /**
     * Invoked on third text button click
     * @param text the button text itself
     */
    @Override
    public final void onHex(String text) {
        ClipData clipData = ClipData.newPlainText("CopyColor", text);
        activity.clipboard.setPrimaryClip(clipData);
        Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.copy_hex_color_message), Toast.LENGTH_SHORT).show();
        onClose();
    }

    /**
     * Closes the color panel
     */
    @Override
    public final void onClose() {
        activity.viewState.colorPicker.dismiss();
    }
}
