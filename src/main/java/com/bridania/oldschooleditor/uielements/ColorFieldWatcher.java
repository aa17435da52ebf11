package com.bridania.oldschooleditor.uielements;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

/**
 * Custom text field watcher class to listen to value entry in
 * the EditText object.
 */
final class ColorFieldWatcher implements TextWatcher {

    /**
     * A reference to the caller object.
     */
    private ColorPicker owner;

    /**
     * A reference to the corresponding SeekBar.
     */
    private SeekBar seekBar;

    /**
     * Constructor.
     */
    ColorFieldWatcher(ColorPicker owner, SeekBar seekBar) {
        this.owner = owner;
        this.seekBar = seekBar;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // Runs on every keystroke. An empty or non-numeric field makes parseInt throw, so
            // clearing the field also shows the message.
            int val = Integer.parseInt(s.toString());
            // A color component must lie in 0 to 255. Values outside that range leave the SeekBar
            // where it was.
            if (val >= 0 && val <= 255) {
                // Adjust the seekbar accordingly.
                this.seekBar.setProgress(val);
            } else {
                Toast.makeText(this.owner.context, this.owner.context.getString(R.string.invalid_color_component), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Toast.makeText(this.owner.context, this.owner.context.getString(R.string.invalid_color_component), Toast.LENGTH_SHORT).show();
        }
    }
}
