/*
 * Builds the eight-digit string "#rrggbbaa" from the picker's channels and alpha and hands it to
 * the callback's onHex.
 */
package com.bridania.oldschooleditor.uielements;

import android.view.View;

final class HexCopyClickListener implements View.OnClickListener
{
	private ColorPicker picker;
	private DialogCallback callback;

	HexCopyClickListener(ColorPicker picker, DialogCallback callback) {
		this.picker = picker;
		this.callback = callback;
	}

	@Override
	public final void onClick(View view) {
		String r = Integer.toHexString(picker.red);
		String g = Integer.toHexString(picker.green);
		String b = Integer.toHexString(picker.blue);
		// Alpha is scaled to 0..255 and rounded: 50 gives 127.5, which rounds to 128, or "80".
		String a = Integer.toHexString((int) Math.round(((double)picker.alpha/100)*255));

		// toHexString drops leading zeros, so a value below 16 is padded: 10 gives "a", then "0a".
		if (r.length() == 1){
		r = "0" + r;}
		if (g.length() == 1){
		g = "0" + g;}
		if (b.length() == 1){
		b = "0" + b;}
		if (a.length() == 1){
		a = "0" + a;}

		String hex = "#" +
			r + g + b + a;
		callback.onHex(hex);
	}
}
