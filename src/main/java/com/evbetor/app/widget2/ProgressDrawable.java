/*
 * Draws a battery-shaped gauge inside the drawable's bounds with one paint: a stroked outline, a
 * filled tip on the right, and an inner bar whose width follows the progress. Setting the progress
 * or the color invalidates the drawable so the next draw shows the change. Alpha and the color
 * filter go to the same paint.
 */
package com.evbetor.app.widget2;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Battery-style gauge: an outline with a tip, filled to progress percent (0-100).
 */
public final class ProgressDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;

    public void setProgress(int progress) {
        // Clamped to 0..100, so 150 draws a full bar and -5 an empty one.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidateSelf();
    }

    public int getColor() {
        return paint.getColor();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        // The stroke is an eighth of the height but at least one pixel. For bounds 40 px tall it
        // is 5, the tip is 7.5 wide and the bar inset is 7.5.
        float stroke = Math.max(1f, b.height() / 8f);
        float tip = stroke * 1.5f;
        // The body is inset by half a stroke on each side so the outline stays inside the bounds,
        // and the tip width is taken off the right.
        RectF body = new RectF(b.left + stroke / 2, b.top + stroke / 2, b.right - tip - stroke / 2, b.bottom - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        canvas.drawRect(body, paint);
        paint.setStyle(Paint.Style.FILL);
        // The tip covers the middle third of the height, from the outline's outer right edge to
        // the right edge of the bounds.
        canvas.drawRect(body.right + stroke / 2, b.top + b.height() / 3f, b.right, b.bottom - b.height() / 3f, paint);
        float inset = stroke * 1.5f;
        // The bar width is the inner width times progress/100: with an inner width of 100 and
        // progress 40, the bar spans 40 px.
        canvas.drawRect(body.left + inset, body.top + inset,
                body.left + inset + (body.width() - 2 * inset) * progress / 100f, body.bottom - inset, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent whatever the color, since the gauge leaves the rest of its
        // bounds unpainted.
        return PixelFormat.TRANSLUCENT;
    }
}
