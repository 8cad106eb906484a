package uk.co.senab.photoview.scrollerproxy;

/**
 * Scroller used for flings.
 */
public abstract class ScrollerProxy {

    public abstract boolean a();

    public abstract void a(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public abstract void b();

    public abstract boolean c();

    public abstract int d();

    public abstract int e();
}
