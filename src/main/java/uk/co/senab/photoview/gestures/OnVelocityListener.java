package uk.co.senab.photoview.gestures;

/**
 * Receives the last position and velocity passed to {@link VelocityDispatcher}.
 */
public interface OnVelocityListener {

    /**
     * Called only while this listener is set on a VelocityDispatcher.
     */
    void onVelocity(int lastX, int lastY, int velocity);
}
