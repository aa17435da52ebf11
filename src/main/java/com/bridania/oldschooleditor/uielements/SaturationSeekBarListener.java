/*
 * Moves the saturation seek bar into the shared ColorPicker. It converts HSL to RGB, then
 * refreshes the RGB views, the preview and the number shown beside the bar.
 */
package com.bridania.oldschooleditor.uielements;

import android.widget.SeekBar;
import android.widget.TextView;

final class SaturationSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private ColorPicker settings;
	private TextView valueView;

	SaturationSeekBarListener(ColorPicker settings, TextView valueView) {
		this.settings = settings;
		this.valueView = valueView;
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Nothing happens while rgbSyncing is set. Under hslSyncing, saturation is stored and the
		// views refresh without calling hslToRgb.
		if (!settings.rgbSyncing) {
			settings.saturation = progress;
			if (!settings.hslSyncing)
				settings.hslToRgb();
			settings.updateRgbViews();
			settings.updatePreview();
			ColorPicker.showValue(valueView, progress);
		}
	}
}
