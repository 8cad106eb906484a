/*
 * Draws a bitmap with a small icon from a drawable resource over its top-left corner. The icon is
 * scaled to one fifth of the bitmap's width, and its height keeps the icon's aspect ratio. The
 * drawable's intrinsic size is the bitmap's, and it reports itself as opaque.
 */
package elritix.io.component.graphic;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import elritix.io.component.attrs;

public final class WatermarkDrawable extends Drawable {

    private BitmapDrawable iconDrawable;
    private BitmapDrawable bitmapDrawable;

    public WatermarkDrawable(Resources resources, Bitmap bitmap) {
        // The icon bitmap is decoded once here, when the drawable is constructed, not on each
        // draw.
        iconDrawable = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, attrs.ResourceIds.ic_update_tint));
        bitmapDrawable = new BitmapDrawable(resources, bitmap);
    }

    @Override
    public void draw(Canvas canvas) {
        int w = bitmapDrawable.getIntrinsicWidth();
        // Integer division truncates the result. For example, a 500-pixel-wide bitmap with a 64x32
        // icon gives scaledW 100 and scaledH 32*100/64 = 50.
        int scaledW = w / 5;
        int scaledH = iconDrawable.getIntrinsicHeight() * scaledW
                / iconDrawable.getIntrinsicWidth();

        // Bounds are reset on every draw, so the bitmap is always drawn at its intrinsic size from
        // the origin, whatever bounds a caller set.
        bitmapDrawable.setBounds(0, 0, getIntrinsicWidth(), getIntrinsicHeight());
        iconDrawable.setBounds(0, 0, scaledW, scaledH);

        // The bitmap is drawn first so that the icon lands on top of it.
        bitmapDrawable.draw(canvas);
        iconDrawable.draw(canvas);
    }

    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.OPAQUE;
    }

    @Override
    public int getIntrinsicWidth() {
        return bitmapDrawable.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmapDrawable.getIntrinsicHeight();
    }
}
