package uk.co.senab.photoview.a;

/**
 * Receives drag, fling and scale gestures from a {@link d}.
 */
public interface f {

    void a(float dx, float dy);

    void a(float startX, float startY, float velocityX, float velocityY);

    void b(float scaleFactor, float focusX, float focusY);
}
