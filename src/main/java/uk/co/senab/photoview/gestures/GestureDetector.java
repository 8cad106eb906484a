package uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

/**
 * Gesture detector: takes touch events, reports drags, flings and scales to an {@link OnGestureListener}.
 */
public interface GestureDetector {

    /**
     * Returns whether the event was consumed; the detectors here always return true.
     */
    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
