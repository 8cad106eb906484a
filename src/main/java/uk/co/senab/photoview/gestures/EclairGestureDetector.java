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
    private int f = -1;
    private int g = 0;

    public EclairGestureDetector(Context context) {
        super(context);
    }

    @Override
    final float a(MotionEvent event) {
        try {
            return event.getX(g);
        } catch (Exception e) {
            return event.getX();
        }
    }

    @Override
    final float b(MotionEvent event) {
        try {
            return event.getY(g);
        } catch (Exception e) {
            return event.getY();
        }
    }

    @Override
    public boolean c(MotionEvent ev) {
        int pointerIndex;
        final int action = ev.getAction();

        switch (action & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            f = ev.getPointerId(0);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            f = -1;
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
            if (pointerId == f) {
                // This was our active pointer going up. Choose a new
                // active pointer and adjust accordingly.
                final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                f = ev.getPointerId(newPointerIndex);
                b = ev.getX(newPointerIndex);
                c = ev.getY(newPointerIndex);
            }
            break;
        }

        g = ev.findPointerIndex(f == -1 ? 0 : f);
        try {
            return super.c(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }

}
