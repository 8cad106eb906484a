/*
 * Uses the same scroll-direction logic as BottomNavigationViewBehavior, but drives a
 * BottomNavigationBar through its own hide() and show() calls instead of translating it. Each
 * vertical nested scroll resets the accumulated distance. Consumed dy builds up until it reaches
 * the touch slop, and then the sign of the latest dy decides whether the bar hides or shows.
 * Stopping a scroll also resets the remembered direction.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;

public class BottomNavigationViewBehavior2 extends CoordinatorLayout.Behavior {
    private int scrollState;
    private int childHeight;
    private int totalDy;
    private int touchSlop;

    public BottomNavigationViewBehavior2() {}

    public BottomNavigationViewBehavior2(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(CoordinatorLayout p, View v, WindowInsetsCompat insets) {
        return super.onApplyWindowInsets(p, (BottomNavigationBar)v, insets);
    }

    @Override
    public final void onNestedScroll(CoordinatorLayout p, View v, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        final BottomNavigationBar child = (BottomNavigationBar) v;
        totalDy += dyConsumed;
        if (Math.abs(totalDy) >= touchSlop) {
            // 1 shows the bar on upward content movement, 2 hides it on downward movement, and 3
            // means no movement and is ignored.
            final int state = (dyConsumed > 0) ? 2 : (dyConsumed < 0) ? 1 : 3;
            if (state != 3 && state != scrollState) {
                if (state == 1) {
                    scrollState = 1;
                    // The isHidden checks skip the show and hide calls when the bar is already in
                    // the requested state.
                    if (child.isHidden()) {
                        child.show();
                    }
                } else {
                    scrollState = 2;
                    if (!child.isHidden()) {
                        child.hide();
                    }
                }
            }
        }
    }

    @Override
    public final boolean onLayoutChild(CoordinatorLayout coordinatorLayout, View child, int layoutDirection) {
        final BottomNavigationBar child1 = (BottomNavigationBar)child;
        childHeight = child1.getHeight();
        return super.onLayoutChild(coordinatorLayout, child1, layoutDirection);
    }

    @Override
    public final boolean getInsetDodgeRect(CoordinatorLayout coordinatorLayout, View child, Rect rectangle) {
        return super.getInsetDodgeRect(coordinatorLayout, (BottomNavigationBar) child, rectangle);
    }

    @Override
    public final boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        final BottomNavigationBar child1 = (BottomNavigationBar) child;
        // Only the exact vertical-axis value 2 starts tracking without super and resets the total.
        final boolean started = (nestedScrollAxes == 2);

        if (started) totalDy = 0;
        return started || super.onStartNestedScroll(coordinatorLayout, child1, directTargetChild, target, nestedScrollAxes);
    }

    @Override
    public final void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        super.onStopNestedScroll(coordinatorLayout, (BottomNavigationBar) child, target);
        totalDy = 0;
        // Stores 3, a value the scroll branch never keeps, so the last direction is forgotten and
        // the next gesture animates even if it goes the same way as before.
        scrollState = 3;
    }
}
