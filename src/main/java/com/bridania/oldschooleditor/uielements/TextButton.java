package com.bridania.oldschooleditor.uielements;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * This class overrides the default sizing behaviour offered by
 * standard TextView button. Text buttons are UI elements that
 * depend on the global text size setting.
 */
public class TextButton extends TextView {

    /**
     * Text size applied to every text button.
     */
    public static Integer defaultTextSize = 14;

    /**
     * Constructor.
     */
    public TextButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // defaultTextSize is read only at construction, so a new value affects only buttons
        // created afterwards. SP units scale with the system font size.
        this.applyTextSize();
    }

    /**
     * Constructor.
     */
    public TextButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.applyTextSize();
    }

    /**
     * Constructor.
     */
    public TextButton(Context context) {
        super(context);
        this.applyTextSize();
    }

    /**
     * Applies the text size set globally for the app.
     */
    private void applyTextSize() {
        // We are using SP template always (scale independant pixels).
        this.setTextSize(TypedValue.COMPLEX_UNIT_SP, TextButton.defaultTextSize);
    }
}
