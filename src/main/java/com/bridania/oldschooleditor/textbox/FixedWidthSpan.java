package com.bridania.oldschooleditor.textbox;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A replacement span that takes up a fixed width and draws nothing,
 * serving as a spacer.
 */
final class FixedWidthSpan extends ReplacementSpan {

    /**
     * Width of the span.
     */
    private int width = 0;

    /**
     * The textbox in context.
     */
    private TextBox textBox;

    /**
     * Constructor.
     */
    public FixedWidthSpan(TextBox caller, int width) {
        this.textBox = caller;
        this.width = width;
    }

    /**
     * The covered characters measure exactly width pixels, whatever their text or paint. The font
     * metrics are left as passed in, and draw paints nothing, so the range shows as blank space.
     */
    @Override
    public final int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {

        return this.width;
    }

    /**
     * This method does not draw anything on canvas. It is just a spacer.
     */
    @Override
    public final void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {

    }
}
