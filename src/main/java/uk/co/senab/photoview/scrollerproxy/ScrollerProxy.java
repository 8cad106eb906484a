/*
 * Abstract scroller used for flings. fling starts a motion clamped to the given min/max bounds.
 * computeScrollOffset, getCurrX and getCurrY report its progress. forceFinished and isFinished
 * stop it and test whether it is done.
 */
package uk.co.senab.photoview.scrollerproxy;

/**
 * Scroller used for flings.
 */
public abstract class ScrollerProxy {

    public abstract boolean computeScrollOffset();

    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY);

    public abstract void forceFinished();

    public abstract boolean isFinished();

    public abstract int getCurrX();

    public abstract int getCurrY();
}
