/*
 * Holds one listener and forwards velocity reports to it. dispatchVelocity does nothing while the
 * listener is null.
 */
package uk.co.senab.photoview.gestures;

public final class VelocityDispatcher {

    public int a = 0;
    public boolean c;
    public OnVelocityListener listener;

    public final void dispatchVelocity(int lastX, int lastY, int velocity) {
        if (listener != null)
            listener.onVelocity(lastX, lastY, velocity);
    }
}
