package uk.co.senab.photoview.a;

import android.view.MotionEvent;

/**
 * Gesture detector: takes touch events, reports drags, flings and scales to an {@link f}.
 */
public interface d {

    boolean c(MotionEvent ev);

    boolean a();

    boolean b();

    void a(f listener);
}
