/*
 * Shows a dialog with a text field for one integer preference. The dialog opens with the stored
 * int, or the XML default when none is stored. On OK, a positive whole number is written under the
 * preference's key with putInt. The Preference is set not to persist itself, so storage happens
 * only in onDialogClosed.
 */
package com.bridania.oldschooleditor.utilityclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.bridania.oldschooleditor.R;

public class EditorTextViewPreference extends DialogPreference {

	private String key;
	private EditText editText;
	private int value;
	private int defaultValue;
	private String textType;

	public EditorTextViewPreference(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs);
	}

	public EditorTextViewPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs);
	}

	public EditorTextViewPreference(Context context) {
		super(context, null);
		initAttributes(null);
	}

	/**
	 * Scans the raw XML attributes by name for defaultValue and textType. defaultValue stays 50000
	 * when absent or not an integer, and textType stays empty unless given.
	 */
	private void initAttributes(AttributeSet attrs) {
		setDialogLayoutResource(R.layout.editor_edittext_layout);
		setPersistent(false);

		defaultValue = 50000;
		textType = "";
		String rawDefaultValue = "";
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("defaultValue"))
					rawDefaultValue = attrs.getAttributeValue(i);
				else if (attrs.getAttributeName(i).equals("textType"))
					textType = attrs.getAttributeValue(i);
			}
		}
		try {
			if (!rawDefaultValue.equals(""))
				defaultValue = Integer.parseInt(rawDefaultValue);
		} catch (Exception e) {
		}
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);
	}

	@Override
	protected void onBindDialogView(View view) {
		super.onBindDialogView(view);
		// The key and value are read again each time the dialog opens, so a value changed
		// elsewhere shows up here.
		key = getKey();
		value = getSharedPreferences().getInt(key, defaultValue);
		editText = (EditText) view.findViewById(R.id.dialogEditText);
		editText.setText(String.valueOf(value));
		// Puts the cursor after the last digit; for 50000 that is index 5.
		editText.setSelection(String.valueOf(value).length());
		// Only "Number" switches the keyboard to digits; any other textType keeps the layout's
		// input type.
		if (textType.equals("Number"))
			editText.setInputType(InputType.TYPE_CLASS_NUMBER);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		// A cancelled dialog stores nothing and checks nothing.
		if (!positiveResult)
			return;

		try {
			// parseInt also rejects text beyond the int range or with spaces, and such input takes
			// the catch branch.
			value = Integer.parseInt(editText.getText().toString());
			// Zero, negatives and non-numbers are rejected with a toast and nothing is stored.
			if (value == 0 || value < 0) {
				Toast.makeText(
						getContext(),
						getContext().getString(
								R.string.invalid_value),
						Toast.LENGTH_SHORT).show();
				return;
			}
		} catch (Exception e) {
			Toast.makeText(getContext(),
					getContext().getString(R.string.invalid_value),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (positiveResult) {
			// commit writes synchronously, so the value is stored before this method returns.
			SharedPreferences.Editor editor = getEditor();
			editor.putInt(key, value);
			editor.commit();
		}
	}

}
