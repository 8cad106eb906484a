/*
 * FrameLayout that draws its children into an offscreen bitmap instead of onto the screen, and
 * refuses ordinary touches so input reaches the children only through dispatchOffsetTouch. A
 * caller sets the target bitmap and the vertical offset delta, then forwards events; each draw
 * fills the bitmap white and shifts the children by the offset point.
 */
package com.evbetor.app.ui.reader.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AdContainer extends FrameLayout {
    private Canvas canvas = new Canvas();
    private float offsetDelta = 0f;

    private Rect bounds = new Rect();
    private Point offset = new Point();
    /**
     * While true, dispatchTouchEvent reports every event as unhandled and passes none to the
     * children.
     */
    private boolean touchBlocked = true;

    private InvalidateCallback invalidateCallback;

    public AdContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Skips the touch block by calling the parent dispatch directly, on a copy shifted up by
     * offsetDelta, so the caller's event keeps its coordinates; a delta of 100 turns y=450 into
     * y=350.
     */
    public final void dispatchOffsetTouch(final MotionEvent ev) {
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.offsetLocation(0, -offsetDelta);
        super.dispatchTouchEvent(copy);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawing goes to the private canvas backed by setTargetBitmap's bitmap, not the canvas
        // passed in; save and restore keep the translation from building up across frames.
        this.canvas.save();
        this.canvas.drawColor(Color.WHITE);
        this.canvas.translate(offset.x, offset.y);
        super.dispatchDraw(this.canvas);
        this.canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (touchBlocked) return false;
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        return super.drawChild(canvas, child, drawingTime);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            // Keeps the last changed layout rectangle in parent coordinates.
            bounds.set(left, top, right, bottom);
        }
    }

    public void setInvalideCallback(InvalidateCallback callback) {
        invalidateCallback = callback;
    }

    public void setOffsetDelta(float offsetDelta) {
        this.offsetDelta = offsetDelta;
    }

    public void setTargetBitmap(Bitmap bitmap) {
        canvas.setBitmap(bitmap);
    }

    public interface InvalidateCallback {
    }

}
