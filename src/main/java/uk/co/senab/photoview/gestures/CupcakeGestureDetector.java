/*
 * Turns a stream of touch events into drag and fling callbacks on an OnGestureListener. A down
 * event starts a velocity tracker and records the touch point. Move events become drags once the
 * distance from the last recorded point reaches the touch slop. An up event after a drag may
 * report a fling. getActiveX and getActiveY are the coordinate hooks that subclasses override to
 * follow a chosen pointer.
 */
package uk.co.senab.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single pointer drag and fling detection reported to the attached listener.
 */
public class CupcakeGestureDetector implements GestureDetector {

    /**
     * It must be set before a drag or fling occurs, because onTouchEvent calls it without a null
     * check.
     */
    protected OnGestureListener mListener;

    final float mTouchSlop;
    final float mMinimumVelocity;

    /**
     * These are updated only while dragging. Before the slop is crossed, dx and dy therefore
     * measure the total distance from the down point.
     */
    float mLastTouchX, mLastTouchY;

    private boolean mIsDragging;

    private VelocityTracker mVelocityTracker;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
        mTouchSlop = configuration.getScaledTouchSlop();
    }

    float getActiveX(MotionEvent event) {
        return event.getX();
    }

    float getActiveY(MotionEvent event) {
        return event.getY();
    }

    @Override
    public final void setOnGestureListener(OnGestureListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean isScaling() {
        return false;
    }

    @Override
    public final boolean isDragging() {
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The raw action is compared without masking, so pointer-down and pointer-up events
        // carrying index bits match no case and are ignored here.
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // A new tracker is obtained for each gesture, and it is recycled on cancel or up.
            mVelocityTracker = VelocityTracker.obtain();
            if (null != mVelocityTracker) {
                mVelocityTracker.addMovement(ev);
            } else {
                uk.co.senab.photoview.log.LogManager.logNullVelocityTracker();
            }

            mLastTouchX = getActiveX(ev);
            mLastTouchY = getActiveY(ev);
            mIsDragging = false;
            break;

        case MotionEvent.ACTION_MOVE: {
            final float x = getActiveX(ev);
            final float y = getActiveY(ev);
            final float dx = x - mLastTouchX, dy = y - mLastTouchY;

            if (!mIsDragging)
                // Use Pythagoras to see if drag length is larger than
                // touch slop
                mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;

            if (mIsDragging) {
                mListener.onDrag(dx, dy);
                // Moving the reference point after each callback makes later dx and dy values
                // per-event steps rather than totals.
                mLastTouchX = x;
                mLastTouchY = y;

                if (null != mVelocityTracker) {
                    mVelocityTracker.addMovement(ev);
                }
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
            if (null != mVelocityTracker) {
                // Cancel discards the tracker without reporting a fling.
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (mIsDragging) {
                if (null != mVelocityTracker) {
                    mLastTouchX = getActiveX(ev);
                    mLastTouchY = getActiveY(ev);

                    // Compute velocity in pixels per second
                    mVelocityTracker.addMovement(ev);
                    // The 1000 units make the velocities pixels per second, the same unit as the
                    // system's minimum fling velocity.
                    mVelocityTracker.computeCurrentVelocity(1000);

                    final float vX = mVelocityTracker.getXVelocity();
                    final float vY = mVelocityTracker.getYVelocity();

                    // If the velocity is at least the minimum fling velocity, perform
                    // a fling
                    if (Math.max(Math.abs(vX),
                            Math.abs(vY)) >= mMinimumVelocity) {
                        // The velocities are passed negated, together with the final touch
                        // position.
                        mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
                    }
                }
            }

            // Recycle Velocity Tracker
            if (null != mVelocityTracker) {
                mVelocityTracker.recycle();
                mVelocityTracker = null;
            }
            break;
        }

        // Always returns true, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
