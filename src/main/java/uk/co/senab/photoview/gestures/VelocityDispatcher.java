package uk.co.senab.photoview.gestures;

public final class VelocityDispatcher {

    public int a = 0;
    public boolean c;
    public OnVelocityListener b;

    public final void a(int lastX, int lastY, int velocity) {
        if (b != null)
            b.a(lastX, lastY, velocity);
    }
}
