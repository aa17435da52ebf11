/*
 * Copies the green slider's position into the picker, recomputes HSL from RGB, and refreshes the
 * HSL sliders, the preview and the green field.
 */
package com.bridania.oldschooleditor.uielements;

import android.widget.SeekBar;
import android.widget.TextView;

final class GreenSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private ColorPicker picker;
	private TextView label;
	GreenSeekBarListener(ColorPicker picker, TextView text){
		this.picker = picker;
		this.label = text;
	}

	@Override
	public final void onProgressChanged(SeekBar colorPickerSeekBar, int progress, boolean fromUser) {
		// Events are dropped while updateHslViews moves the HSL sliders; when updateRgbViews moved
		// this slider, HSL is kept as set rather than rebuilt from rounded RGB.
		if (!this.picker.hslSyncing) {
			this.picker.green = progress;
			if (!this.picker.rgbSyncing) {
				this.picker.rgbToHsl();				
			}
			this.picker.updateHslViews();
			this.picker.updatePreview();
			ColorPicker.showValue(label, progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
