/*
 * Pushes a number typed into the hue field onto the hue slider, whose listener then updates the
 * picker. Text that is not an integer, or an integer outside 0 to 360 degrees, leaves the slider
 * alone and shows a short toast.
 */
package com.bridania.oldschooleditor.uielements;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.SeekBar;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

final class HueTextWatcher implements TextWatcher {

	private ColorPicker picker;
	private SeekBar slider;
	HueTextWatcher(ColorPicker picker, SeekBar slider) {
		this.picker = picker;
		this.slider = slider;
	}

	@Override
	public final void onTextChanged(CharSequence text, int start, int before, int count) {
		try {
			// Empty text, as after deleting every digit, fails to parse and lands in the catch
			// below; "240" moves the slider to 240, while "400" only shows the toast.
			int progress = Integer.parseInt(text.toString());
			if (progress >= 0 && progress <= 360) {
				slider.setProgress(progress);
			} else {
				Toast toast = Toast.makeText(this.picker.context, this.picker.context.getString(R.string.invalid_color_component), Toast.LENGTH_SHORT);
				toast.show();
			}
		} catch (Exception e){
			Toast toast = Toast.makeText(this.picker.context, this.picker.context.getString(R.string.invalid_color_component), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	@Override
	public final void afterTextChanged(Editable editable) {}

	@Override
	public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}
}
