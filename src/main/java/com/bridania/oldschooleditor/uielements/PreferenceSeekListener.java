package com.bridania.oldschooleditor.uielements;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * SeekBar progress changed listener for EditTextDialogPreference
 * instance.
 */
final class PreferenceSeekListener implements SeekBar.OnSeekBarChangeListener {

    /**
     * The parent EditTextDialogPreference instance.
     */
    private EditTextDialogPreference preference;

    /**
     * The label showing the current value.
     */
    private TextView label;

    /**
     * Constructor.
     */
    PreferenceSeekListener(EditTextDialogPreference preference, TextView label) {
        this.preference = preference;
        this.label = label;
    }

    /**
     * Also runs for programmatic progress changes, since fromUser is not checked. Example:
     * minValue 10 and progress 4 give value 14, which is saved if the dialog is accepted.
     */
    @Override
    public final void onProgressChanged(SeekBar seeker, int progress, boolean fromUser) {
        // Update the value by adding offset.
        this.preference.value = progress + this.preference.minValue;
        this.label.setText(Integer.toString(this.preference.value));
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seeker) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seeker) {
    }
}
