/*
 * Handles a click on the picker's cancel label by calling onClose on the callback given to
 * setCallback; it does not dismiss the popup itself.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class CancelClickListener implements View.OnClickListener
{
	private ColorPicker picker;
	private DialogCallback callback;

	CancelClickListener(ColorPicker picker, DialogCallback callback) {
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		callback.onClose();
	}
}
