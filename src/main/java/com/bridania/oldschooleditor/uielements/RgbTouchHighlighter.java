/*
 * Gives the rgb label press feedback: pressing down shows white text on black, and lifting
 * restores black text on light gray.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

final class RgbTouchHighlighter implements View.OnTouchListener {

	private ColorPicker picker;
	private TextView label;
	RgbTouchHighlighter(ColorPicker picker, TextView text) {
		this.picker = picker;
		this.label = text;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			label.setBackgroundColor(picker.context.getResources().getColor(R.color.BLACK));
			label.setTextColor(picker.context.getResources().getColor(R.color.WHITE));
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			label.setBackgroundColor(picker.context.getResources().getColor(R.color.LIGHT_GRAY));
			label.setTextColor(picker.context.getResources().getColor(R.color.BLACK));
		}
		// Returning false leaves the touch unconsumed, so the view still handles it normally and
		// delivers its click to the listener set by setCallback.
		return false;
	}
}
