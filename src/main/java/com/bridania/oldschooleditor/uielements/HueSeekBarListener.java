/*
 * Copies the hue slider's position into the picker, converts HSL to RGB, and refreshes the RGB
 * sliders, the preview and the hue field.
 */
package com.bridania.oldschooleditor.uielements;

import android.widget.SeekBar;
import android.widget.TextView;

final class HueSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private ColorPicker picker;
	private TextView label;
	HueSeekBarListener(ColorPicker picker, TextView text){
		this.picker = picker;
		this.label = text;
	}

	@Override
	public final void onProgressChanged(SeekBar colorPickerSeekBar, int progress, boolean fromUser) {
		// Events are dropped while updateRgbViews moves the RGB sliders; when updateHslViews moved
		// this slider, RGB is kept rather than recomputed from HSL.
		if (!this.picker.rgbSyncing) {
			this.picker.hue = progress;
			if (!this.picker.hslSyncing) {
				this.picker.hslToRgb();
			}
			this.picker.updateRgbViews();
			this.picker.updatePreview();
			ColorPicker.showValue(label, progress);
		}
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {}
}
