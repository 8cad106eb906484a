/*
 * Adapts the platform OverScroller to the ScrollerProxy interface, forwarding each call directly.
 * computeScrollOffset must be called to advance the animation before getCurrX and getCurrY return
 * new positions.
 */
package uk.co.senab.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerScroller extends ScrollerProxy {
    protected final OverScroller mScroller;

    public GingerScroller(Context context) {
        mScroller = new OverScroller(context);
    }

    @Override
    public final void fling(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY) {
        // Both overscroll distances are zero, so the fling stops at the given min and max bounds.
        mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public boolean computeScrollOffset() {
        return mScroller.computeScrollOffset();
    }

    @Override
    public final void forceFinished() {
        // Stops the animation at its current position.
        mScroller.forceFinished(true);
    }

    @Override
    public final boolean isFinished() {
        return mScroller.isFinished();
    }

    @Override
    public final int getCurrX() {
        return mScroller.getCurrX();
    }

    @Override
    public final int getCurrY() {
        return mScroller.getCurrY();
    }
}
