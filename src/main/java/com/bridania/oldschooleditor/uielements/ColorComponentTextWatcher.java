/*
 * Turns the text typed in a color component field into a seek bar position. Values from 0 to 255
 * move the bar, and the picker is never touched directly here. Out-of-range numbers and
 * non-numbers only raise a toast.
 */
package com.bridania.oldschooleditor.uielements;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

final class ColorComponentTextWatcher implements TextWatcher {

	private ColorPicker settings;
	private SeekBar seekBar;

	ColorComponentTextWatcher(ColorPicker settings, SeekBar seekBar) {
		this.settings = settings;
		this.seekBar = seekBar;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		try {
			// This runs on every keystroke, and an emptied field throws NumberFormatException, so
			// clearing the field also shows the toast.
			int value = Integer.parseInt(s.toString());
			if (value < 0 || value > 255) {
				Toast.makeText(settings.context, settings.context.getString(R.string.invalid_color_component),
						Toast.LENGTH_SHORT).show();
			} else {
				seekBar.setProgress(value);
			}
		} catch (Exception e) {
			Toast.makeText(settings.context, settings.context.getString(R.string.invalid_color_component),
					Toast.LENGTH_SHORT).show();
		}
	}
}
