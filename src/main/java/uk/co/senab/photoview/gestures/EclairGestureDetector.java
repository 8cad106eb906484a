/*
 * Extends single-pointer detection to multiple pointers by following one active pointer id. Before
 * delegating each event to the parent, it updates that id and looks up the pointer's current
 * index, which getActiveX and getActiveY then read. When the active pointer lifts, another pointer
 * becomes active and the last touch point is reset to that pointer's position, so the next drag
 * delta does not jump.
 */
package uk.co.senab.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;

/**
 * Provides implementation for interface {@link GestureDetector} which supports multi
 * pointer.
 */
@TargetApi(Build.VERSION_CODES.ECLAIR)
public class EclairGestureDetector extends CupcakeGestureDetector {

    // Pointer tracking
    private int mActivePointerId = -1;
    /**
     * The index is recomputed on every event, because an id's index can change as other pointers
     * go up or down.
     */
    private int mActivePointerIndex = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    final float getActiveX(MotionEvent event) {
        try {
            return event.getX(mActivePointerIndex);
        } catch (Exception e) {
            // Falls back to the first pointer's coordinate when the event rejects the stored
            // index, for example -1 from findPointerIndex.
            return event.getX();
        }
    }

    @Override
    final float getActiveY(MotionEvent event) {
        try {
            return event.getY(mActivePointerIndex);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pointerIndex;
        final int action = ev.getAction();

        // Masking strips the pointer index bits so that the pointer-up case can match.
        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            mActivePointerId = ev.getPointerId(0);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            mActivePointerId = -1;
            break;
        case MotionEvent.ACTION_POINTER_UP:
            // ACTION_POINTER_ID_SHIFT has the same value as
            // ACTION_POINTER_INDEX_SHIFT
            pointerIndex = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                    ? (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT
                    : (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_ID_SHIFT;

            final int pointerId = ev.getPointerId(pointerIndex);
            if (pointerId == mActivePointerId) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                mActivePointerId = ev.getPointerId(newPointerIndex);
                mLastTouchX = ev.getX(newPointerIndex);
                mLastTouchY = ev.getY(newPointerIndex);
            }
            break;
        }

        // With no active pointer, pointer id 0 is looked up instead.
        mActivePointerIndex = ev.findPointerIndex(mActivePointerId == -1 ? 0 : mActivePointerId);
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // An IllegalArgumentException thrown while handling the event is swallowed, and the
            // event is still reported as consumed.
            return true;
        }
    }

}
