/*
 * A CoordinatorLayout behavior that slides a header up out of view while content scrolls down and
 * brings it back when content scrolls up. Only vertical nested scrolls are accepted. Each nonzero
 * consumed dy is judged on its own, with no accumulated distance or slop, and a change of
 * direction starts a 300 ms translation. The hide offset is the child height captured at layout.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class HeaderScrollBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    /**
     * 1 means shown, 2 means hidden and 0 means no scroll yet; repeating the current direction
     * does nothing.
     */
    private int scrollState;
    private int childHeight;

    public HeaderScrollBehavior() {
    }

    public HeaderScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout p, V child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {

        // Each event decides on its own, so a single 1 px scroll in the opposite direction flips
        // the header.
        int state = dyConsumed > 0 ? 2 : dyConsumed < 0 ? 1 : 3;

        if (state != 3 && state != this.scrollState) {

            if (state == 1) {
                this.scrollState = 1;
                child.clearAnimation();
                child.animate().translationY(0.0F).setDuration(300L);
            } else {
                this.scrollState = 2;
                child.clearAnimation();
                // A negative offset of the full height moves the header above its laid-out top,
                // for example -56 for a 56 px header.
                child.animate().translationY(-childHeight).setDuration(300L);
            }


        }


    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, V child, int layoutDirection) {
        // Read before super lays out the child, so it is the height from the previous pass, or 0
        // before the first.
        this.childHeight = child.getHeight();
        return super.onLayoutChild(coordinatorLayout, child, layoutDirection);
    }

    @Override
    public final boolean getInsetDodgeRect(CoordinatorLayout coordinatorLayout, V child, Rect rectangle) {
        return super.getInsetDodgeRect(coordinatorLayout, child, rectangle);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, V child, View directTargetChild, View target, int nestedScrollAxes) {

        // 2 is the vertical axis; there is no super call, so every other axis value is declined.
        return (nestedScrollAxes == 2);
    }

    @Override
    public final boolean onDependentViewChanged(CoordinatorLayout parent, V child, View dependency) {

        return super.onDependentViewChanged(parent, child, dependency);
    }

    @Override
    public final void onDependentViewRemoved(CoordinatorLayout parent, V child, View dependency) {
        super.onDependentViewRemoved(parent, child, dependency);
    }

}
