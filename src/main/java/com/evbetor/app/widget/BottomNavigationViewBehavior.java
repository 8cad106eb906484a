/*
 * A CoordinatorLayout behavior that slides a BottomInsetView off the bottom while content scrolls
 * down and brings it back while content scrolls up. Each vertical nested scroll resets an
 * accumulated distance. Every nested scroll step adds its consumed dy, and once the total reaches
 * the touch slop, the sign of the latest dy picks the direction. Layout records the child height,
 * which serves as the hide offset, and window insets pass the bottom system inset to the child.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

public class BottomNavigationViewBehavior extends CoordinatorLayout.Behavior {
    /**
     * The last direction animated: 1 means shown and 2 means hidden. It starts at 0, so the first
     * direction to pass the slop always animates.
     */
    private int scrollState;
    private int childHeight;
    private int totalDy;
    /**
     * Stays 0 with the no-argument constructor, in which case any consumed scroll passes the slop
     * check.
     */
    private int touchSlop;

    public BottomNavigationViewBehavior() {}

    public BottomNavigationViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout p, View v, WindowInsetsCompat insets) {
        BottomInsetView child = (BottomInsetView) v;
        child.setWindowBottomInset(insets.getSystemWindowInsetBottom());
        return super.onApplyWindowInsets(p, child, insets);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout p, View v, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        final BottomInsetView child = (BottomInsetView) v;
        // The consumed distance since the scroll started. For example, with a slop of 8 and steps
        // of +3, the third step (total 9) is the first that can act.
        totalDy += dyConsumed;
        if (Math.abs(totalDy) >= touchSlop) {
            // 1 means the content moved up (negative dy), 2 means down, and 3 means no movement;
            // state 3 never changes anything.
            final int state = (dyConsumed > 0) ? 2 : (dyConsumed < 0) ? 1 : 3;
            if (state != 3 && state != scrollState) {
                if (state == 1) {
                    scrollState = 1;
                    child.clearAnimation();
                    child.animate().translationY(0).setDuration(350).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
                } else {
                    scrollState = 2;
                    child.clearAnimation();
                    // The offset equals the height from the last layout, so the bar ends fully
                    // below its laid-out position; the show branch returns it to 0.
                    child.animate().translationY(childHeight).setDuration(350).setInterpolator(new android.support.v4.view.animation.FastOutSlowInInterpolator()).start();
                }
            }
        }
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        final BottomInsetView child1 = (BottomInsetView)child;
        // The height is read before super lays the child out, so it is the size from the previous
        // layout pass, or 0 before the first.
        childHeight = child1.getHeight();
        return super.onLayoutChild(coordinatorLayout, child1, layoutDirection);
    }

    @Override
    public final boolean getInsetDodgeRect(CoordinatorLayout coordinatorLayout, View child, Rect rectangle) {
        return super.getInsetDodgeRect(coordinatorLayout, (BottomInsetView) child, rectangle);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        final BottomInsetView child1 = (BottomInsetView) child;
        // 2 is the vertical axis flag. Only an exactly vertical scroll is accepted without asking
        // super, and each one resets the accumulated distance.
        final boolean started = (nestedScrollAxes == 2);

        if (started) totalDy = 0;
        return started || super.onStartNestedScroll(coordinatorLayout, child1, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, (BottomInsetView) child, target);
        // Resets the distance so the next gesture counts from zero. scrollState is kept, so a new
        // gesture in the same direction does not animate again.
        totalDy = 0;
    }
}
