/*
 * Keeps the editor's preferences in one process-wide object. loadSettings copies them from the
 * default SharedPreferences into fields, applyToTextBox pushes those fields onto a TextBox and
 * onto TextBox's static date and time formats, and saveSettings writes the fields back.
 * restoreDefaults writes default values to storage directly and resets the open preference screen.
 * loadSettings must run before applyToTextBox or saveSettings, since the string fields start out
 * null. Switches are stored as "True"/"False" strings and parsed on load, while sizes, limits and
 * times are stored as ints.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;
import com.bridania.oldschooleditor.Settings;
import com.bridania.oldschooleditor.textbox.TextBox;
import com.bridania.oldschooleditor.uielements.EditorUiController;

import java.lang.reflect.Field;

public final class EditorSettings {

	/**
	 * Created lazily on the first getInstance call and kept in this static field afterwards.
	 */
	private static EditorSettings instance = null;
	private Context context;
	/**
	 * Callers set this to true to have the next applyToTextBox announce the word wrap outcome
	 * once; applyToTextBox then clears it.
	 */
	public boolean wordWrapPending = false;
	/**
	 * Callers set this to true to have the next applyToTextBox show the file picker recommendation
	 * once; applyToTextBox then clears it.
	 */
	public boolean filePickerPending = false;

	/**
	 * Rebound to the latest caller's context on every getInstance call.
	 */
	public SharedPreferences preferences;
	public SharedPreferences.OnSharedPreferenceChangeListener preferenceListener;

	private EditorSettings() {}

	/**
	 * Each call replaces the stored context and preferences with those of the given context, so
	 * later toasts and color lookups use the most recent caller's context. Values already loaded
	 * into the fields stay until loadSettings runs again.
	 */
	public static EditorSettings getInstance(Context context) {
		if (instance == null)
			instance = new EditorSettings();
		instance.context = context;
		instance.preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		return instance;
	}

	/**
	 * The fields below hold nothing useful until loadSettings runs. The public ones can be read
	 * directly, while the private ones reach the editor only through applyToTextBox or
	 * saveSettings.
	 */
	public boolean firstRun;
	public int entireTextSize;
	private int textSize;
	private String font;
	private String backgroundColor;
	private String textColor;
	private String highlightColor;
	private boolean lineNumberEnabled;
	private String lineNumberColor;
	public String filePicker;
	private boolean pagingEnabled;
	private int pageCharLimit;
	private int undoHistorySize;
	private String dateDelimiter;
	private String dateFormat;
	private String hourFormat;
	public boolean smoothScrolling;
	public boolean stickyBottomBar;
	private boolean wordWrap;
	private boolean autoEncoding;
	private boolean autoSave;
	private int autoSaveTime;
	private boolean autoSaveNotify;
	private boolean autoTxt;
	public String interfaceStyle;
	public boolean edittextFrame;
	public int scrollbarSize;
	public boolean quickToolbar;
	public String tabChar;
	private int tabSize;
	private String cursorPlacement;
	public boolean firebaseOptin;

	/**
	 * Called once the first-run dialog is on its way, so it is not offered again in this process.
	 */
	public final void clearFirstRun() {
		firstRun = false;
	}

	/**
	 * Reads every setting with its fallback default, so a key that was never written yields the
	 * same value restoreDefaults would write. first_run is read here but saveSettings never writes
	 * it.
	 */
	public final void loadSettings() {
		firstRun = preferences.getBoolean("first_run", true);
		// The default file picker is "Android" from API 23 (Marshmallow) on and "Classic" below
		// it; restoreDefaults applies the same rule.
		String defaultFilePicker = "Classic";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			defaultFilePicker = "Android";
		entireTextSize = preferences.getInt("editor_entire_interface_text_size",
				15);
		textSize = preferences.getInt("editor_text_size", 18);
		font = preferences.getString("editor_font", "Default");
		backgroundColor = preferences.getString("editor_background_color",
				"Blue");
		textColor = preferences.getString("editor_text_color", "Light Gray");
		highlightColor = preferences.getString("editor_highlight_color", "Cyan");
		// Boolean.valueOf ignores case, so the "True"/"False" strings written by saveSettings and
		// restoreDefaults read back correctly, and any other text reads as false.
		lineNumberEnabled = Boolean.valueOf(preferences.getString(
				"editor_line_number", "false"));
		lineNumberColor = preferences.getString("editor_line_number_color",
				"Yellow");
		filePicker = preferences
				.getString("editor_file_picker", defaultFilePicker);
		pagingEnabled = Boolean.valueOf(preferences.getString(
				"editor_paging_enabled", "true"));
		// getInt throws ClassCastException when the stored value is not an Integer, so the int
		// keys must always be written with putInt.
		pageCharLimit = preferences.getInt("page_character_limit", 50000);
		undoHistorySize = preferences.getInt("undo_history_size", 20);
		dateDelimiter = preferences.getString("date_delimiter", "/");
		dateFormat = preferences.getString("date_format", "dd MM yyyy");
		hourFormat = preferences.getString("hour_format", "12 Hours");
		smoothScrolling = Boolean.valueOf(preferences.getString(
				"smooth_horizontal_scrolling", "false"));
		stickyBottomBar = Boolean.valueOf(preferences.getString(
				"sticky_bottom_bar", "true"));
		wordWrap = Boolean.valueOf(preferences.getString("word_wrap", "false"));
		autoEncoding = Boolean.valueOf(preferences.getString("auto_encoding",
				"false"));
		autoSave = Boolean.valueOf(preferences.getString("auto_save", "false"));
		autoSaveTime = preferences.getInt("auto_save_time", 120);
		autoSaveNotify = Boolean.valueOf(preferences.getString(
				"auto_save_notify", "true"));
		autoTxt = Boolean.valueOf(preferences.getString("auto_txt", "true"));
		interfaceStyle = preferences.getString("interface", "Classic");
		edittextFrame = Boolean.valueOf(preferences.getString("edittext_frame",
				"true"));
		scrollbarSize = preferences.getInt("vertical_scrollbar_size", 12);
		quickToolbar = Boolean.valueOf(preferences.getString("quick_toolbar",
				"true"));
		tabChar = preferences.getString("editor_tab_char", "Tab");
		tabSize = preferences.getInt("editor_tab_size", 4);
		cursorPlacement = preferences
				.getString("editor_cursor_placement", "Beginning");
		firebaseOptin = Boolean.valueOf(preferences.getString(
				"firebase_optin", "true"));

	}

	/**
	 * Copies the loaded fields onto the given TextBox: paging, undo limit, font, colors, padding,
	 * cursor tint, date and time formats, word wrap and the plain flags at the end. Toasts for a
	 * pending word wrap or file picker change are shown here once and their flags cleared.
	 */
	public final void applyToTextBox(TextBox textBox) {

		textBox.setPagedMode(pagingEnabled);
		textBox.setPageCharLimit(pageCharLimit);
		textBox.setUndoLimit(undoHistorySize);

		// A font name matching none of the four leaves the TextBox typeface unchanged.
		if (font.equals("Default"))
			textBox.setTypeface(Typeface.DEFAULT);
		else if (font.equals("Monospace"))
			textBox.setTypeface(Typeface.MONOSPACE);
		else if (font.equals("Sans Serif"))
			textBox.setTypeface(Typeface.SANS_SERIF);
		else if (font.equals("Serif"))
			textBox.setTypeface(Typeface.SERIF);
		// Replaces the color's alpha byte with AA (170 of 255). An opaque 0xFF112233 gives
		// "ff112233"; dropping two characters leaves "112233", and "#AA112233" is parsed.
		textBox.setHighlightColor(Color.parseColor("#AA"
				+ Integer.toHexString(colorForName(highlightColor)).substring(
						2)));
		// The size is in scaled pixels, so it follows the system font scale.
		textBox.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textBox.showLineNumbers = lineNumberEnabled;
		// Padding is set only when line numbers are off. Classic uses 5 px on the left with the
		// frame and 10 px without it, and other styles always use 10 px. With line numbers on, the
		// current padding is kept.
		if (interfaceStyle.equals("Classic")) {
			if (!textBox.showLineNumbers) {
				if (edittextFrame)
					textBox.setPadding(5, 0, 0, 0);
				else
					textBox.setPadding(10, 0, 0, 0);
			}
		} else {
			if (!textBox.showLineNumbers)
				textBox.setPadding(10, 0, 0, 0);
		}
		textBox.setBackgroundColor(colorForName(backgroundColor));
		int color = colorForName(textColor);
		textBox.setTextColor(color);

		// Tint the cursor drawable with the text color via reflection
		try {
			// Any failure in this block, such as a field absent on the running platform, is
			// swallowed by the catch below, and the cursor keeps its default look.
			Field mDrawableForCursor = TextView.class
					.getDeclaredField("mCursorDrawableRes");
			mDrawableForCursor.setAccessible(true);
			int drawableResId = mDrawableForCursor.getInt(textBox);
	         Field editorField = TextView.class.getDeclaredField("mEditor");
	         editorField.setAccessible(true);
	         Object editor = editorField.get(textBox);
	         // If mEditor's runtime class is a subclass, one step up to its superclass is taken,
	         // because mCursorDrawable is looked up as a field declared on the Editor class
	         // itself.
	         Class<?> clazz = editor.getClass();
	         if(!clazz.getName().contains("android.widget.Editor"))
	             clazz = clazz.getSuperclass();         
	         Field mCursorDrawable = clazz.getDeclaredField("mCursorDrawable");
	         mCursorDrawable.setAccessible(true);
	         // The two drawables are loaded from the same resource and tinted separately. SRC_IN
	         // keeps each drawable's shape and paints it in the text color.
	         Drawable[] drawables = new Drawable[2];
	         drawables[0] = textBox.getContext().getResources().getDrawable(drawableResId);
	         drawables[1] = textBox.getContext().getResources().getDrawable(drawableResId);
	         drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
	         drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
	         mCursorDrawable.set(editor, drawables);
		} catch(Throwable ignored){}
		
		textBox.setLineNumberColor(colorForName(lineNumberColor));
		// Each space in the format becomes the delimiter, so "dd MM yyyy" with "/" gives
		// "dd/MM/yyyy". Both formats are static, so they apply to every TextBox.
		TextBox.dateFormat = dateFormat.replace(" ", dateDelimiter);
		// Any value other than "24 Hours" gives the 12-hour form with an AM/PM marker.
		if (hourFormat.equals("24 Hours"))
			TextBox.timeFormat = "HH:mm:ss";
		else
			TextBox.timeFormat = "hh:mm:ss aa";

		// setEditorInScroll gets smoothScrolling first, then the toast reports the outcome: wrap
		// disabled when smooth scrolling is on, enabled otherwise.
		if (wordWrapPending) {
			EditorUiController.getInstance().setEditorInScroll(
					smoothScrolling);
			if (smoothScrolling)
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.word_wrap_disabled),
						Toast.LENGTH_LONG).show();
			else
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.word_wrap_enabled),
						Toast.LENGTH_LONG).show();
			wordWrapPending = false;
		}

		// The recommendation toast appears only from API 23 on, but the flag is cleared on every
		// API level.
		if (filePickerPending) {
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.recommended_file_picker),
						Toast.LENGTH_LONG).show();
			filePickerPending = false;
		}

		// toggleWordWrap flips the current state, so it runs only when the TextBox is not yet
		// wrapped. With smooth scrolling on, wrap is not applied and a toast explains why.
		if (wordWrap) {
			if (smoothScrolling)
				Toast.makeText(
						context,
						context.getResources().getString(
								R.string.word_wrap_disabled),
						Toast.LENGTH_LONG).show();
			else if (!textBox.wordWrap)
				textBox.toggleWordWrap();
		}

		textBox.autoEncoding = autoEncoding;
		textBox.autoSave = autoSave;
		textBox.autoSaveInterval = autoSaveTime;
		textBox.notifyOnAutoSave = autoSaveNotify;
		textBox.plainText = autoTxt;
		textBox.interfaceStyle = interfaceStyle;
		// Any tab choice other than "Tab" makes the tab string a single space.
		textBox.tabString = (tabChar.equals("Tab") ? "\t" : " ");
		textBox.tabWidth = tabSize;
		textBox.cursorOnOpen = cursorPlacement;
	}

	/**
	 * Maps a stored color name to a color resource through a chain of exact, case-sensitive
	 * comparisons. A name matching none of the sixteen returns 0.
	 */
	private int colorForName(String colorName) {
		return (colorName.equals("Black") ? context.getResources().getColor(
				R.color.BLACK) : (colorName.equals("Blue") ? context
				.getResources().getColor(R.color.BLUE) : (colorName
				.equals("Green") ? context.getResources().getColor(
				R.color.GREEN) : (colorName.equals("Cyan") ? context
				.getResources().getColor(R.color.CYAN) : (colorName
				.equals("Red") ? context.getResources().getColor(R.color.RED)
				: (colorName.equals("Magenta") ? context.getResources()
						.getColor(R.color.MAGENTA)
						: (colorName.equals("Brown") ? context.getResources()
								.getColor(R.color.BROWN)
								: (colorName.equals("Light Gray") ? context
										.getResources().getColor(
												R.color.LIGHT_GRAY)
										: (colorName.equals("Dark Gray") ? context
												.getResources().getColor(
														R.color.DARK_GRAY)
												: (colorName
														.equals("Light Blue") ? context
														.getResources()
														.getColor(
																R.color.LIGHT_BLUE)
														: (colorName
																.equals("Light Green") ? context
																.getResources()
																.getColor(
																		R.color.LIGHT_GREEN)
																: (colorName
																		.equals("Light Cyan") ? context
																		.getResources()
																		.getColor(
																				R.color.LIGHT_CYAN)
																		: (colorName
																				.equals("Light Red") ? context
																				.getResources()
																				.getColor(
																						R.color.LIGHT_RED)
																				: (colorName
																						.equals("Light Magenta") ? context
																						.getResources()
																						.getColor(
																								R.color.LIGHT_MAGENTA)
																						: (colorName
																								.equals("Yellow") ? context
																								.getResources()
																								.getColor(
																										R.color.YELLOW)
																								: (colorName
																										.equals("White") ? context
																										.getResources()
																										.getColor(
																												R.color.WHITE)
																										: 0))))))))))))))));
	}

	/**
	 * Writes every field back in one synchronous commit. Switches go out as the strings "True" or
	 * "False", which loadSettings parses back case-insensitively. firstRun is not written.
	 */
	public final void saveSettings() {
		SharedPreferences sharedPrefrences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = sharedPrefrences.edit();

		String pagingEnabledValue = (pagingEnabled ? "True" : "False");
		String lineNumberEnabledValue = (lineNumberEnabled ? "True" : "False");
		String smoothScrollingValue = (smoothScrolling ? "True" : "False");
		String stickyBottomBarValue = (stickyBottomBar ? "True" : "False");
		String wordWrapValue = (wordWrap ? "True" : "False");
		String autoEncodingValue = (autoEncoding ? "True" : "False");
		String autoSaveValue = (autoSave ? "True" : "False");
		String autoSaveNotifyValue = (autoSaveNotify ? "True" : "False");
		String autoTxtValue = (autoTxt ? "True" : "False");
		String edittextFrameValue = (edittextFrame ? "True" : "False");
		String quickToolbarValue = (quickToolbar ? "True" : "False");
		String firebaseOptinValue = (firebaseOptin ? "True" : "False");

		prefsEditor.putInt("editor_entire_interface_text_size", entireTextSize);
		prefsEditor.putInt("editor_text_size", textSize);
		prefsEditor.putString("editor_font", font);
		prefsEditor.putString("editor_background_color", backgroundColor);
		prefsEditor.putString("editor_text_color", textColor);
		prefsEditor.putString("editor_highlight_color", highlightColor);
		prefsEditor.putString("editor_line_number", lineNumberEnabledValue);
		prefsEditor.putString("editor_line_number_color", lineNumberColor);
		prefsEditor.putString("editor_file_picker", filePicker);
		prefsEditor.putString("editor_paging_enabled", pagingEnabledValue);
		prefsEditor.putInt("page_character_limit", pageCharLimit);
		prefsEditor.putInt("undo_history_size", undoHistorySize);
		prefsEditor.putString("date_delimiter", dateDelimiter);
		prefsEditor.putString("date_format", dateFormat);
		prefsEditor.putString("hour_format", hourFormat);
		prefsEditor.putString("smooth_horizontal_scrolling", smoothScrollingValue);
		prefsEditor.putString("sticky_bottom_bar", stickyBottomBarValue);
		prefsEditor.putString("word_wrap", wordWrapValue);
		prefsEditor.putString("auto_encoding", autoEncodingValue);
		prefsEditor.putString("auto_save", autoSaveValue);
		prefsEditor.putInt("auto_save_time", autoSaveTime);
		prefsEditor.putString("auto_save_notify", autoSaveNotifyValue);
		prefsEditor.putString("auto_txt", autoTxtValue);
		prefsEditor.putString("interface", interfaceStyle);
		prefsEditor.putString("edittext_frame", edittextFrameValue);
		prefsEditor.putInt("vertical_scrollbar_size", scrollbarSize);
		prefsEditor.putString("quick_toolbar", quickToolbarValue);
		prefsEditor.putString("editor_tab_char", tabChar);
		prefsEditor.putInt("editor_tab_size", tabSize);
		prefsEditor.putString("editor_cursor_placement", cursorPlacement);
		prefsEditor.putString("firebase_optin", firebaseOptinValue);
		prefsEditor.commit();
	}

	/**
	 * Writes the defaults straight to storage without touching the fields, so loadSettings must
	 * run again before they take effect. It then resets each Preference's default value and gives
	 * the list items the restored values, and every key looked up below must exist in
	 * localPreferenceManager.
	 */
	public final void restoreDefaults(PreferenceManager localPreferenceManager) {
		SharedPreferences sharedPrefrences = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor prefsEditor = sharedPrefrences.edit();

		// Uses the same API 23 rule as loadSettings, so both paths agree on the default picker.
		String defaultFilePicker = "Classic";
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			defaultFilePicker = "Android";

		// Each value here matches the fallback loadSettings uses, so a restored store reads the
		// same as an empty one.
		prefsEditor.putInt("editor_entire_interface_text_size", 15);
		prefsEditor.putInt("editor_text_size", 18);
		prefsEditor.putString("editor_font", "Default");
		prefsEditor.putString("editor_background_color", "Blue");
		prefsEditor.putString("editor_text_color", "Light Gray");
		prefsEditor.putString("editor_highlight_color", "Cyan");
		prefsEditor.putString("editor_line_number", "False");
		prefsEditor.putString("editor_line_number_color", "Yellow");
		prefsEditor.putString("editor_file_picker", defaultFilePicker);
		prefsEditor.putString("editor_paging_enabled", "True");
		prefsEditor.putInt("page_character_limit", 50000);
		prefsEditor.putInt("undo_history_size", 20);
		prefsEditor.putString("date_delimiter", "/");
		prefsEditor.putString("date_format", "dd MM yyyy");
		prefsEditor.putString("hour_format", "12 Hours");
		prefsEditor.putString("smooth_horizontal_scrolling", "False");
		prefsEditor.putString("sticky_bottom_bar", "True");
		prefsEditor.putString("word_wrap", "False");
		prefsEditor.putString("auto_encoding", "False");
		prefsEditor.putString("auto_save", "False");
		prefsEditor.putInt("auto_save_time", 120);
		prefsEditor.putString("auto_save_notify", "True");
		prefsEditor.putString("auto_txt", "True");
		prefsEditor.putString("interface", "Classic");
		prefsEditor.putString("edittext_frame", "True");
		prefsEditor.putInt("vertical_scrollbar_size", 12);
		prefsEditor.putString("quick_toolbar", "True");
		prefsEditor.putString("editor_tab_char", "Tab");
		prefsEditor.putInt("editor_tab_size", 4);
		prefsEditor.putString("editor_cursor_placement", "Beginning");
		prefsEditor.putString("firebase_optin", "True");

		// The commit comes before the screen is touched, so the loop below reads the restored
		// values from the same preferences object.
		prefsEditor.commit();
		// The font, the two text sizes, the page limit and the undo size get no new Preference
		// default here, only the stored value.
		localPreferenceManager.findPreference("editor_background_color")
				.setDefaultValue("Blue");
		localPreferenceManager.findPreference("editor_text_color")
				.setDefaultValue("Light Gray");
		localPreferenceManager.findPreference("editor_highlight_color")
				.setDefaultValue("Cyan");
		localPreferenceManager.findPreference("editor_line_number")
				.setDefaultValue("False");
		localPreferenceManager.findPreference("editor_line_number_color")
				.setDefaultValue("Yellow");
		localPreferenceManager.findPreference("editor_file_picker")
				.setDefaultValue(defaultFilePicker);
		localPreferenceManager.findPreference("editor_paging_enabled")
				.setDefaultValue("True");
		localPreferenceManager.findPreference("date_delimiter")
				.setDefaultValue("/");
		localPreferenceManager.findPreference("date_format").setDefaultValue(
				"dd MM yyyy");
		localPreferenceManager.findPreference("hour_format").setDefaultValue(
				"12 Hours");
		localPreferenceManager.findPreference("smooth_horizontal_scrolling")
				.setDefaultValue("False");
		localPreferenceManager.findPreference("sticky_bottom_bar")
				.setDefaultValue("True");
		localPreferenceManager.findPreference("word_wrap").setDefaultValue(
				"False");
		localPreferenceManager.findPreference("auto_encoding").setDefaultValue(
				"False");
		localPreferenceManager.findPreference("auto_save").setDefaultValue(
				"False");
		localPreferenceManager.findPreference("auto_save_time").setDefaultValue(
				120);
		localPreferenceManager.findPreference("auto_save_notify")
				.setDefaultValue("True");
		localPreferenceManager.findPreference("auto_txt").setDefaultValue(
				"True");
		localPreferenceManager.findPreference("interface").setDefaultValue(
				"Classic");
		localPreferenceManager.findPreference("edittext_frame").setDefaultValue(
				"True");
		localPreferenceManager.findPreference("vertical_scrollbar_size")
				.setDefaultValue(12);
		localPreferenceManager.findPreference("quick_toolbar").setDefaultValue(
				"True");
		localPreferenceManager.findPreference("editor_tab_char")
				.setDefaultValue("Tab");
		localPreferenceManager.findPreference("editor_tab_size")
				.setDefaultValue(4);
		localPreferenceManager.findPreference("editor_cursor_placement")
				.setDefaultValue("Beginning");
		localPreferenceManager.findPreference("firebase_optin")
				.setDefaultValue("True");
		// The list items on the open screen still hold the values they showed; they take the
		// restored ones.
		for (String key : sharedPrefrences.getAll().keySet())
			if (localPreferenceManager.findPreference(key) instanceof ListPreference)
				((ListPreference) localPreferenceManager.findPreference(key)).setValue(sharedPrefrences.getString(key, null));

		Settings.settingsSaved = true;
	}
}
