package uk.co.senab.photoview.gestures;

import android.view.MotionEvent;

/**
 * Gesture detector: takes touch events, reports drags, flings and scales to an {@link OnGestureListener}.
 */
public interface GestureDetector {

    boolean c(MotionEvent ev);

    boolean a();

    boolean b();

    void a(OnGestureListener listener);
}
