package uk.co.senab.photoview.a;

public final class g {

    public int a = 0;
    public boolean c;
    public e b;

    public final void a(int lastX, int lastY, int velocity) {
        if (b != null)
            b.a(lastX, lastY, velocity);
    }
}
