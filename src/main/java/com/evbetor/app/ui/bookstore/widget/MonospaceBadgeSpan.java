/*
 * Replaces a run of text with the same text in a monospace typeface inside a rounded box. getSize
 * measures the text, adds padding and stroke width, and stores the width in the shared bounds
 * rectangle. draw then reads that width back as the box's right edge, so getSize must run before
 * draw for the same span. On each call the span's own Paint is reset from the caller's paint, and
 * the caller's paint is not changed.
 */
package com.evbetor.app.ui.bookstore.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.style.ReplacementSpan;

import elritix.io.component.utils.DensityUtil;

public final class MonospaceBadgeSpan extends ReplacementSpan {
    private int strokeColor;
    private int fillColor;
    private int textColor;
    private float[] padding;
    private Paint paint;
    private RectF bounds;
    private float strokeWidth;
    private float radius;

    public MonospaceBadgeSpan(int strokeColor, int textColor) {
        this.strokeColor = strokeColor;
        this.fillColor = Color.WHITE;
        this.textColor = textColor;
        // Left, top, right and bottom padding in pixels; the stroke width is added on top of this
        // on each horizontal side.
        this.padding = new float[]{2, 2, 2, 2};
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.bounds = new RectF();
        this.strokeWidth = 2;
        this.radius = DensityUtil.dpToPx(2);
    }

    public void setPadding(int left, int top, int right, int bottom) {
        this.padding = new float[]{left, top, right, bottom};
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, @NonNull Paint paint) {
        this.paint.reset();
        this.paint.set(paint);
        this.paint.setTypeface(Typeface.MONOSPACE);
        this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStrokeWidth(strokeWidth);

        // bounds.right still holds the width stored by getSize, and the box is inset by the stroke
        // width on every side.
        this.bounds.set(x + strokeWidth, top + strokeWidth, x + bounds.right - strokeWidth, bottom - strokeWidth);
        // -1 marks a color as unused
        if (fillColor != -1) {
            this.paint.setStyle(Paint.Style.FILL);
            this.paint.setColor(fillColor);
        }
        // Only one round rect is drawn, so when both colors are in use the stroke style and color
        // replace the fill ones.
        if (strokeColor != -1) {
            this.paint.setStyle(Paint.Style.STROKE);
            this.paint.setColor(strokeColor);
        }
        canvas.drawRoundRect(this.bounds, radius, radius, this.paint);

        this.paint.setColor(textColor);
        this.paint.setStyle(Paint.Style.FILL);
        canvas.drawText(text, start, end, x + padding[0] + strokeWidth, y, this.paint);
    }

    @Override
    public int getSize(@NonNull Paint paint, CharSequence text, int start, int end, @Nullable Paint.FontMetricsInt fontMetricsInt) {
        this.paint.reset();
        this.paint.set(paint);
        this.paint.setTypeface(Typeface.MONOSPACE);

        // Example: text measuring 20 pixels gives 20 + 2 + 2 + 2 * 2 = 28.
        int width = (int) (this.paint.measureText(text, start, end) + padding[0] + padding[2] + strokeWidth * 2);
        Paint.FontMetricsInt fontMetricsInt1 = this.paint.getFontMetricsInt();
        this.bounds.set(0, 0, width, fontMetricsInt1.descent - fontMetricsInt1.ascent);

        // Widening the font metrics by the vertical padding makes the line tall enough to hold the
        // box.
        if (fontMetricsInt != null) {
            fontMetricsInt.ascent = (int) (fontMetricsInt1.ascent - padding[1]);
            fontMetricsInt.descent = (int) (fontMetricsInt1.descent + padding[3]);
            fontMetricsInt.top = (int) (fontMetricsInt1.top - padding[1]);
            fontMetricsInt.bottom = (int) (fontMetricsInt1.bottom + padding[3]);
        }

        return width;
    }
}
