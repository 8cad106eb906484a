package uk.co.senab.photoview.scrollerproxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;

@TargetApi(Build.VERSION_CODES.GINGERBREAD)
public class GingerScroller extends ScrollerProxy {
    protected final OverScroller a;

    public GingerScroller(Context context) {
        a = new OverScroller(context);
    }

    @Override
    public final void a(int startX, int startY, int velocityX, int velocityY, int minX,
            int maxX, int minY, int maxY) {
        a.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
    }

    @Override
    public boolean a() {
        return a.computeScrollOffset();
    }

    @Override
    public final void b() {
        a.forceFinished(true);
    }

    @Override
    public final boolean c() {
        return a.isFinished();
    }

    @Override
    public final int d() {
        return a.getCurrX();
    }

    @Override
    public final int e() {
        return a.getCurrY();
    }
}
