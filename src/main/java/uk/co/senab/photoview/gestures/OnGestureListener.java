package uk.co.senab.photoview.gestures;

/**
 * Receives drag, fling and scale gestures from a {@link GestureDetector}.
 */
public interface OnGestureListener {

    void a(float dx, float dy);

    void a(float startX, float startY, float velocityX, float velocityY);

    void b(float scaleFactor, float focusX, float focusY);
}
