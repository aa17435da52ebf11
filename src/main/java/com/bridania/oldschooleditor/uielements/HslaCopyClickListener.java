/*
 * Formats the picker's hue, saturation, lightness and alpha as "hsla(h,s,l,a)" and passes the text
 * to the callback's onHsla; hue, saturation and lightness appear as plain integers.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

final class HslaCopyClickListener implements View.OnClickListener
{
	private ColorPicker picker;
	private DialogCallback callback;

	HslaCopyClickListener(ColorPicker picker, DialogCallback callback) {
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		// US symbols keep the decimal point a period in any locale, and "#.##" drops trailing
		// zeros, so alpha 100 prints "1", 50 prints "0.5" and 33 prints "0.33".
		DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
		String h = Integer.toString(picker.hue);
		String s = Integer.toString(picker.saturation);
		String l = Integer.toString(picker.lightness);
		String a = df.format((double)picker.alpha/100);
		String hsl = "hsla(" + h + "," + s + "," + l + "," + a + ")";
		callback.onHsla(hsl);
	}
}
