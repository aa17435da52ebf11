/*
 * Shows a popup color picker whose red, green, blue, hue, saturation, lightness and alpha live in
 * the package-visible fields below and are edited through sliders and number fields. Typed numbers
 * are forwarded to sliders. The slider listeners write a component into these fields, convert
 * between the models with rgbToHsl or hslToRgb, refresh the other model's sliders through
 * updateRgbViews or updateHslViews, and redraw the preview. The two syncing flags stop those
 * refreshes from bouncing back and forth between the slider sets. setCallback routes the copy and
 * cancel labels to a DialogCallback.
 */
package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bridania.oldschooleditor.R;

public final class ColorPicker {

	/**
	 * Also read by the listeners to build toasts and to look up colors.
	 */
	Context context;

	/**
	 * HSL model: hue in degrees from 0 to 360, and saturation and lightness as percentages from 0
	 * to 100, as rgbToHsl produces them.
	 */
	int hue;
	int saturation;
	int lightness;

	/**
	 * RGB channels run from 0 to 255. Alpha is a percentage from 0 to 100 and is scaled to 0 to
	 * 255 only when drawn or written as hex.
	 */
	int red;
	int green;
	int blue;
	int alpha;

	// Set while the HSL or RGB sliders are moved from code, so their listeners don't convert back
	boolean hslSyncing;
	boolean rgbSyncing;

	private PopupWindow popup;
	private View rootView;
	private ImageView previewView;

	public ColorPicker(Context context) {
		this.context = context;
		// The layout is inflated with no parent and attached only through the PopupWindow, which
		// sizes itself to its content.
		LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = layoutInflater.inflate(R.layout.color_picker_dialog, null);
		popup = new PopupWindow(rootView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		previewView = (ImageView) rootView.findViewById(R.id.color_picker_imageview);
		// A focusable popup can take focus, which the number fields need in order to receive
		// keyboard input.
		popup.setFocusable(true);
		final SeekBar RseekBar = (SeekBar) rootView.findViewById(R.id.RseekBar);
		final SeekBar GseekBar = (SeekBar) rootView.findViewById(R.id.GseekBar);
		final SeekBar BseekBar = (SeekBar) rootView.findViewById(R.id.BseekBar);
		final SeekBar HseekBar = (SeekBar) rootView.findViewById(R.id.HseekBar);
		final SeekBar SseekBar = (SeekBar) rootView.findViewById(R.id.SseekBar);
		final SeekBar LseekBar = (SeekBar) rootView.findViewById(R.id.LseekBar);
		final SeekBar AseekBar = (SeekBar) rootView.findViewById(R.id.AseekBar);
		final TextView RComponentText = (TextView) rootView.findViewById(R.id.RComponentText);
		final TextView GComponentText = (TextView) rootView.findViewById(R.id.GComponentText);
		final TextView BComponentText = (TextView) rootView.findViewById(R.id.BComponentText);
		final TextView HComponentText = (TextView) rootView.findViewById(R.id.HComponentText);
		final TextView SComponentText = (TextView) rootView.findViewById(R.id.SComponentText);
		final TextView LComponentText = (TextView) rootView.findViewById(R.id.LComponentText);
		final TextView AComponentText = (TextView) rootView.findViewById(R.id.AComponentText);
		RseekBar.setOnSeekBarChangeListener(new RedSeekBarListener(this, RComponentText));
		GseekBar.setOnSeekBarChangeListener(new GreenSeekBarListener(this, GComponentText));
		BseekBar.setOnSeekBarChangeListener(new BlueSeekBarListener(this, BComponentText));
		HseekBar.setOnSeekBarChangeListener(new HueSeekBarListener(this, HComponentText));
		SseekBar.setOnSeekBarChangeListener(new SaturationSeekBarListener(this, SComponentText));
		LseekBar.setOnSeekBarChangeListener(new LightnessSeekBarListener(this, LComponentText));
		AseekBar.setOnSeekBarChangeListener(new AlphaSeekBarListener(this, AComponentText));

		// The same ids are looked up again as EditText to watch typing; they are the same views
		// the slider listeners write values into above.
		final EditText REditText = (EditText) rootView.findViewById(R.id.RComponentText);
		final EditText GEditText = (EditText) rootView.findViewById(R.id.GComponentText);
		final EditText BEditText = (EditText) rootView.findViewById(R.id.BComponentText);
		final EditText HEditText = (EditText) rootView.findViewById(R.id.HComponentText);
		final EditText SEditText = (EditText) rootView.findViewById(R.id.SComponentText);
		final EditText LEditText = (EditText) rootView.findViewById(R.id.LComponentText);
		final EditText AEditText = (EditText) rootView.findViewById(R.id.AComponentText);
		// Typing into a field moves the matching slider, so text edits reach the model through the
		// slider listeners.
		REditText.addTextChangedListener(new ColorComponentTextWatcher(this, RseekBar));
		GEditText.addTextChangedListener(new ColorFieldWatcher(this, GseekBar));
		BEditText.addTextChangedListener(new BlueTextWatcher(this, BseekBar));
		HEditText.addTextChangedListener(new HueTextWatcher(this, HseekBar));
		SEditText.addTextChangedListener(new SaturationTextWatcher(this, SseekBar));
		LEditText.addTextChangedListener(new LightnessTextWatcher(this, LseekBar));
		AEditText.addTextChangedListener(new AlphaTextWatcher(this, AseekBar));

		// The picker starts as opaque black. The HSL fields keep their default of zero, which
		// matches black.
		blue = 000;
		green = 000;
		red = 000;
		alpha = 100;

		updatePreview();
	}

	public final void updatePreview() {
		// Converting alpha from a percentage truncates: 50 gives 127.5, which is cast to 127.
		previewView.setBackgroundColor(Color.argb((int)(((double)alpha/100)*255), red, green, blue));
	}

	/**
	 * Pushes red, green and blue onto their sliders and fields, as after hslToRgb.
	 */
	public final void updateRgbViews() {
		final SeekBar RseekBar = (SeekBar) rootView.findViewById(R.id.RseekBar);
		final SeekBar GseekBar = (SeekBar) rootView.findViewById(R.id.GseekBar);
		final SeekBar BseekBar = (SeekBar) rootView.findViewById(R.id.BseekBar);
		final TextView RComponentText = (TextView) rootView.findViewById(R.id.RComponentText);
		final TextView GComponentText = (TextView) rootView.findViewById(R.id.GComponentText);
		final TextView BComponentText = (TextView) rootView.findViewById(R.id.BComponentText);

		// While this flag is set, RGB listeners fired here store their channel but skip rgbToHsl,
		// and HSL listeners reached through their updateHslViews call ignore the event.
		rgbSyncing = true;
		RseekBar.setProgress(red);
		GseekBar.setProgress(green);
		BseekBar.setProgress(blue);
		rgbSyncing = false;

		showValue(RComponentText, red);
		showValue(GComponentText, green);
		showValue(BComponentText, blue);
	}

	public final void updateHslViews() {
		final SeekBar HseekBar = (SeekBar) rootView.findViewById(R.id.HseekBar);
		final SeekBar SseekBar = (SeekBar) rootView.findViewById(R.id.SseekBar);
		final SeekBar LseekBar = (SeekBar) rootView.findViewById(R.id.LseekBar);
		final TextView HComponentText = (TextView) rootView.findViewById(R.id.HComponentText);
		final TextView SComponentText = (TextView) rootView.findViewById(R.id.SComponentText);
		final TextView LComponentText = (TextView) rootView.findViewById(R.id.LComponentText);

		// While this flag is set, RGB listeners ignore slider events, so HSL values pushed here
		// are not converted back into RGB.
		hslSyncing = true;
		HseekBar.setProgress(hue);
		SseekBar.setProgress(saturation);
		LseekBar.setProgress(lightness);
		hslSyncing = false;

		showValue(HComponentText, hue);
		showValue(SComponentText, saturation);
		showValue(LComponentText, lightness);
	}
	/**
	 * Writes value into field only when the field does not already hold that number, so a field
	 * being typed in keeps its text and cursor.
	 */
	static void showValue(TextView field, int value) {
		// Empty or non-numeric text throws here and falls through to setText.
		try {
			if (Integer.parseInt(field.getText().toString()) == value) return;
		} catch (NumberFormatException e) {
		}
		field.setText(Integer.toString(value));
	}

	/**
	 * Converts the RGB channels, scaled to 0..1, into HSL. For pure blue (0,0,255): max = b = 1
	 * and min = 0, so lightness is 0.5 and d = 1. Saturation is d/(max+min) = 1, and hue is
	 * (r-g)/d + 4 = 4, divided by 6 and times 360 = 240. The result is (240,100,50).
	 */
	public final void rgbToHsl() {
		final double r = red / 255d;
		final double g = green / 255d;
		final double b = blue / 255d;
		double hh=0;
		double ss;
		double ll;

		final double max = Math.max(Math.max(r, g), b);
		final double min = Math.min(Math.min(r, g), b);

		ll = (min + max) / 2;
		if(max == min)
			hh = ss = 0; // achromatic
		else {
			final double d = max - min;
			// Saturation divides by the distance to whichever end of the lightness range is
			// nearer, so it stays within 0..1 on both halves.
			ss = ll > 0.5 ? d / (2 - max - min) : d / (max + min);
			// Adding 6 when green is below blue keeps the red-sector hue positive: (255,0,128)
			// gives -0.502 + 6 = 5.498, about 330 degrees.
			if (max == r)
				hh = (g - b) / d + (g < b ? 6 : 0);

			else if (max == g)
				hh = (b - r) / d + 2;
			else if (max == b)
				hh = (r - g) / d + 4;
			// Hue sectors count in sixths of the circle, so dividing by 6 maps hue to 0..1 before
			// it becomes degrees.
			hh /= 6;
		}

		// Results are rounded to whole units, so converting back with hslToRgb can land a step
		// away from the original channels.
		hue = (int) Math.round(hh*360);
		saturation = (int) Math.round(ss*100);
		lightness = (int) Math.round(ll*100);
	}

	/**
	 * Converts HSL back into RGB. For (0,100,50): q = 0.5 + 1 - 0.5 = 1 and pp = 0. Red samples t
	 * = 1/3 and gets q = 1, or 255. Green samples t = 0 and gets pp = 0. Blue wraps to about 2/3
	 * and gets about 0. The result is (255,0,0).
	 */
	public final void hslToRgb() {
		final double HH = hue / 360d;
		final double SS = saturation / 100d;
		final double LL = lightness / 100d;

		double rr;
		double gg;
		double bb;

		// Zero saturation is a gray: every channel equals lightness, and hue plays no part.
		if(SS == 0) {
			rr = LL;
			gg = LL;
			bb = LL;
		}
		else {
			// q is the top of the channel range and pp the bottom. Each channel samples the hue
			// curve a third of the circle apart from the next.
			double q = LL < 0.5 ? LL * (1 + SS) : LL+SS - LL*SS;
			double pp = 2 * LL - q;
			rr = hueToChannel(pp, q, HH + (double)1/3);
			gg = hueToChannel(pp, q, HH);
			bb = hueToChannel(pp, q, HH - (double)1/3);
		}

		red = (int) Math.round(rr * 255);
		green = (int) Math.round(gg * 255);
		blue = (int) Math.round(bb * 255);
	}

	/**
	 * Piecewise channel curve over hue t: it rises from p to q over the first sixth, stays at q
	 * until one half, falls back to p by two thirds, and stays at p after that.
	 */
	private static double hueToChannel(double p, double q, double t) {

		// One wrap step is enough because callers pass hue in 0..1 shifted by at most a third, so
		// t lies in -1/3..4/3.
		if(t < 0) t += 1;
		if(t > 1) t -= 1;
		if(t < 1/(double)6) return p + (q - p) * 6 * t;
		if(t < 0.5) return q;
		if(t < 2/(double)3) return p + (q - p) * (2/(double)3 - t) * 6;
		return p;
	}

	/**
	 * Centers the popup over the parent's window and attaches press highlighters to the four
	 * labels; each call creates fresh highlighter instances.
	 */
	public final void show(View parent, int gravity, int x, int y) {
		popup.showAtLocation(parent, Gravity.CENTER, 0, 0);
		final TextView rgb = (TextView) rootView.findViewById(R.id.color_picker_rgb);
		rgb.setOnTouchListener(new RgbTouchHighlighter(this, rgb));
		final TextView hsl = (TextView) rootView.findViewById(R.id.color_picker_hsl);
		hsl.setOnTouchListener(new HslTouchHighlighter(this, hsl));
		final TextView hex = (TextView) rootView.findViewById(R.id.color_picker_hex);
		hex.setOnTouchListener(new HexTouchHighlighter(this, hex));
		final TextView cancel = (TextView) rootView.findViewById(R.id.color_picker_cancel);
		cancel.setOnTouchListener(new CancelTouchHighlighter(this, cancel));
	}
	public final boolean isShowing() {
		return popup.isShowing();
	}
	public final void dismiss() {
		popup.dismiss();
	}
	/**
	 * Routes clicks on the rgb, hsl, hex and cancel labels to callback, each through a listener
	 * that formats the current color; a later call replaces the earlier listeners.
	 */
	public final void setCallback(DialogCallback callback) {
		final TextView rgb = (TextView) rootView.findViewById(R.id.color_picker_rgb);
		final TextView hsl = (TextView) rootView.findViewById(R.id.color_picker_hsl);
		final TextView hex = (TextView) rootView.findViewById(R.id.color_picker_hex);
		final TextView cancel = (TextView) rootView.findViewById(R.id.color_picker_cancel);
		rgb.setOnClickListener(new RgbaCopyClickListener(this, callback));
		hsl.setOnClickListener(new HslaCopyClickListener(this, callback));
		hex.setOnClickListener(new HexCopyClickListener(this, callback));
		cancel.setOnClickListener(new CancelClickListener(this, callback));
	}
}
