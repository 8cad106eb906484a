package uk.co.senab.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Single pointer drag and fling detection reported to the attached listener.
 */
public class CupcakeGestureDetector implements GestureDetector {

    protected OnGestureListener a_4;

    final float d;
    final float e;

    float b, c;

    private boolean g;

    private VelocityTracker f;

    public CupcakeGestureDetector(Context context) {
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        e = configuration.getScaledMinimumFlingVelocity();
        d = configuration.getScaledTouchSlop();
    }

    float a(MotionEvent event) {
        return event.getX();
    }

    float b(MotionEvent event) {
        return event.getY();
    }

    @Override
    public final void a(OnGestureListener a_4) {
        this.a_4 = a_4;
    }

    @Override
    public boolean a() {
        return false;
    }

    @Override
    public final boolean b() {
        return g;
    }

    @Override
    public boolean c(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            f = VelocityTracker.obtain();
            if (null != f) {
                f.addMovement(ev);
            } else {
                uk.co.senab.photoview.log.LogManager.logNullVelocityTracker();
            }

            b = a(ev);
            c = b(ev);
            g = false;
            break;

        case MotionEvent.ACTION_MOVE: {
            final float x = a(ev);
            final float y = b(ev);
            final float dx = x - b, dy = y - c;

            if (!g)
                // Use Pythagoras to see if drag length is larger than
                // touch slop
                g = Math.sqrt((dx * dx) + (dy * dy)) >= d;

            if (g) {
                a_4.a(dx, dy);
                b = x;
                c = y;

                if (null != f) {
                    f.addMovement(ev);
                }
            }
            break;
        }

        case MotionEvent.ACTION_CANCEL:
            if (null != f) {
                f.recycle();
                f = null;
            }
            break;

        case MotionEvent.ACTION_UP:
            if (g) {
                if (null != f) {
                    b = a(ev);
                    c = b(ev);

                    // Compute velocity in pixels per second
                    f.addMovement(ev);
                    f.computeCurrentVelocity(1000);

                    final float vX = f.getXVelocity();
                    final float vY = f.getYVelocity();

                    // If the velocity is at least the minimum fling velocity, perform
                    // a fling
                    if (Math.max(Math.abs(vX),
                            Math.abs(vY)) >= e) {
                        a_4.a(b, c, -vX, -vY);
                    }
                }
            }

            // Recycle Velocity Tracker
            if (null != f) {
                f.recycle();
                f = null;
            }
            break;
        }

        return true;
    }
}
