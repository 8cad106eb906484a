/*
 * Adds pinch-scale detection on top of multi-pointer drag and fling handling. Each event goes to
 * the platform ScaleGestureDetector first, and then to the parent's drag logic. Valid scale
 * factors are reported to the same listener as onScale, together with the focus point.
 */
package uk.co.senab.photoview.gestures;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(Build.VERSION_CODES.FROYO)
public final class FroyoGestureDetector extends EclairGestureDetector {

    protected final ScaleGestureDetector mDetector;

    public FroyoGestureDetector(Context context) {
        super(context);

        // SDK OnScaleGestureListener implementation
        ScaleGestureDetector.OnScaleGestureListener scaleListener =
                new ScaleGestureDetector.OnScaleGestureListener() {

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                final float scaleFactor = detector.getScaleFactor();

                // Unusable factors are dropped rather than passed to the listener.
                if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
                    return false;
                }

                mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
                return true;
            }

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                // Returning true lets the detector go on to deliver onScale calls for this
                // gesture.
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                // NO-OP
            }

        };
        mDetector = new ScaleGestureDetector(context, scaleListener);
    }

    @Override
    public final boolean isScaling() {
        // This reports the platform detector's state, replacing the parent's constant false.
        return mDetector.isInProgress();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        try {
            // The scale detector sees the event before the drag logic does, and both receive every
            // event.
            mDetector.onTouchEvent(ev);
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return true;
        }
    }
}
