package uk.co.senab.photoview.gestures;

/**
 * Receives drag, fling and scale gestures from a {@link GestureDetector}.
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    /**
     * The start is the lift-off point; velocities are in pixels per second, negated by the
     * detector.
     */
    void onFling(float startX, float startY, float velocityX, float velocityY);

    void onScale(float scaleFactor, float focusX, float focusY);
}
