package uk.co.senab.photoview.gestures;

/**
 * Receives the last position and velocity passed to {@link g}.
 */
public interface OnVelocityListener {

    void a(int lastX, int lastY, int velocity);
}
