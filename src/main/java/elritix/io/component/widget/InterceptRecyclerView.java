/*
 * RecyclerView that stops its parent from intercepting touches while a drag moves mainly sideways,
 * and hands them back for mostly vertical moves or on lift.
 */
package elritix.io.component.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public final class InterceptRecyclerView extends RecyclerView {

    private int lastX = 0;
    private int lastY = 0;

    public InterceptRecyclerView(Context context) {
        super(context);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Claim the gesture at once so the parent cannot take it before a direction is
                // known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaX = x - lastX;
                int deltaY = y - lastY;
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                // mostly vertical movement: let the parent intercept again
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }

        // Positions are stored on every event, so each move is compared with the previous event
        // rather than the touch start.
        lastX = x;
        lastY = y;

        return super.dispatchTouchEvent(ev);
    }
}
