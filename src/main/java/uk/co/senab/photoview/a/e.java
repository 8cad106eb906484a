package uk.co.senab.photoview.a;

/**
 * Receives the last position and velocity passed to {@link g}.
 */
public interface e {

    void a(int lastX, int lastY, int velocity);
}
