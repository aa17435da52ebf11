/*
 * Formats the picker's channels and alpha as "rgba(r,g,b,a)" and passes the text to the callback's
 * onRgba; the channels appear as integers from 0 to 255.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class RgbaCopyClickListener implements View.OnClickListener
{
	private ColorPicker picker;
	private DialogCallback callback;

	RgbaCopyClickListener(ColorPicker picker, DialogCallback callback) {
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// US symbols keep the decimal point a period in any locale, and "#.##" drops trailing
		// zeros, so alpha 100 prints "1" and 50 prints "0.5".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		String r = Integer.toString(picker.red);
		String g = Integer.toString(picker.green);
		String b = Integer.toString(picker.blue);
		String a = df.format((double)picker.alpha/100);
		String rgb = "rgba(" + r + "," + g + "," + b + "," + a + ")";
		callback.onRgba(rgb);
	}
}
