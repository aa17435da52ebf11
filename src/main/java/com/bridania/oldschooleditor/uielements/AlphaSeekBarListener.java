/*
 * Moves each change of the alpha seek bar into the shared ColorPicker: it stores the alpha,
 * redraws the preview and shows the number beside the bar.
 */
package com.bridania.oldschooleditor.uielements;

import android.widget.SeekBar;
import android.widget.TextView;

final class AlphaSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private TextView valueView;
	private ColorPicker settings;

	AlphaSeekBarListener(ColorPicker settings, TextView valueView) {
		this.settings = settings;
		this.valueView = valueView;
	}

	public final void onStartTrackingTouch(SeekBar seekBar) {
	}

	public final void onStopTrackingTouch(SeekBar seekBar) {
	}

	/**
	 * fromUser is ignored, so user drags and setProgress calls from code take the same path.
	 */
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		settings.alpha = progress;
		settings.updatePreview();
		ColorPicker.showValue(valueView, progress);
	}
}
