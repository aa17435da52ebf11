package com.bridania.oldschooleditor.uielements;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

/**
 * Custom settings screen preference item class to show numeric value setting item.
 */
public class EditTextDialogPreference extends DialogPreference {

    /**
     * Value set by user for the preference.
     */
    int value;

    /**
     * Default value for the preference item.
     */
    private int defaultValue;

    /**
     * Minimum value for the preference item.
     */
    int minValue = 10;

    /**
     * Maximum value for the preference item.
     */
    private int maxValue = 20;

    /**
     * Key to access the entry in SharedPreferences object.
     */
    private String key = "editor_entire_interface_text_size";

    /**
     * Constructor.
     */
    public EditTextDialogPreference(Context context) {
        super(context, null);
        this.readAttributes(null);
    }

    /**
     * Constructor.
     */
    public EditTextDialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.readAttributes(attrs);
    }

    /**
     * Constructor.
     */
    public EditTextDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.readAttributes(attrs);
    }

    /**
     * Read attributes from the passed AttributeSet.
     */
    private void readAttributes(AttributeSet attrs) {
        // Set dialog layout resource for the EditTextDialogPreference.

        this.setDialogLayoutResource(R.layout.edittext_dialog_layout);
        // Not persistent, because the value is written by hand in onDialogClosed under the key
        // from getKey().
        this.setPersistent(false);

        // Read attribute values.
        if (attrs != null) {
            // Attributes are matched by name alone. min and max default to 10 and 20 and
            // defaultValue to 0. Values must be plain integers, or Integer.parseInt throws
            // NumberFormatException while the preference is created.
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("min")) {

                    this.minValue = Integer.parseInt(attrs.getAttributeValue(i));
                } else if (attrs.getAttributeName(i).equals("max")) {

                    this.maxValue = Integer.parseInt(attrs.getAttributeValue(i));
                } else if (attrs.getAttributeName(i).equals("defaultValue")) {

                    this.defaultValue = Integer.parseInt(attrs.getAttributeValue(i));
                }
            }
        }
    }

    @Override
    protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        super.onPrepareDialogBuilder(builder);
    }

    @Override
    protected void onBindDialogView(View view) {
        super.onBindDialogView(view);

        // Get preference key to access shared preference.
        this.key = this.getKey();

        // Get shared preference value.
        this.value = this.getSharedPreferences().getInt(this.key, this.defaultValue);

        // Initialize the inner SeekBar control.
        final SeekBar control = (SeekBar) view.findViewById(R.id.seekBar);
        final TextView valueLabel = (TextView) view.findViewById(R.id.SeekbarLabel);

        // The SeekBar runs from 0 to max - min, with progress holding value shifted by min.
        // Example: min 10, max 20 and value 14 give SeekBar max 10 and progress 4. The listener is
        // attached after these calls, so the initial setProgress does not rewrite value.
        control.setMax(this.maxValue - this.minValue);
        control.setProgress(this.value - this.minValue);
        valueLabel.setText(Integer.toString(this.value));

        // Set SeekBar progress listener.
        control.setOnSeekBarChangeListener(new PreferenceSeekListener(this, valueLabel));
    }

    @Override
    protected void onDialogClosed(boolean status) {
        super.onDialogClosed(status);

        // Only a positive close saves; on cancel the value chosen with the SeekBar is dropped. key
        // is the one read in onBindDialogView.
        if (status) {
            // Save this preference.
            SharedPreferences.Editor editor = getEditor();
            editor.putInt(this.key, this.value);
            // commit writes synchronously, so the value is stored before the toast appears.
            editor.commit();

            // Notify user if specific preferences are modified.
            if (this.key.equals("editor_entire_interface_text_size")) {
                // Only the interface text-size key shows this notice.
                Toast.makeText(this.getContext(), this.getContext().getString(R.string.layout_change_effect), Toast.LENGTH_LONG).show();
            }
        }
    }
}
