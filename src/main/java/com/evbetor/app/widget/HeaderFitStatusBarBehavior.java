/*
 * A CoordinatorLayout behavior that makes a header taller by the status bar height when the theme
 * draws under a translucent status bar. The constructor reads the theme once. onMeasureChild then
 * either leaves measuring to the default or measures the child twice to add that height.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import elritix.io.component.utils.StatusBarUtil;

public class HeaderFitStatusBarBehavior<V extends ViewGroup> extends CoordinatorLayout.Behavior {
    /**
     * Stays 0 unless the inflating constructor ran on API 19 or later with a translucent status
     * bar theme; a value of 0 turns the behavior off.
     */
    private int statusBarHeight;

    public HeaderFitStatusBarBehavior() {
    }

    public HeaderFitStatusBarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= 19) {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus});
            // Index 0 is the single attribute requested above, and a missing attribute reads as
            // false.
            if (a.getBoolean(0, false)) {
                statusBarHeight = StatusBarUtil.getStatusBarHeight();
            }

            a.recycle();
        }

    }


    @Override
    public final boolean onMeasureChild(CoordinatorLayout coordinatorLayout, View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        ViewGroup child1 = (ViewGroup)child;
        if (statusBarHeight == 0) {
            // Returning false tells CoordinatorLayout to measure the child itself.
            return false;
        } else {
            int availableHeight = View.MeasureSpec.getSize(parentHeightMeasureSpec);
            // First pass measures with mode UNSPECIFIED to find the natural height. The second
            // pass fixes it at EXACTLY the natural height plus status bar, for example 56
            // + 24 = 80 px.
            child1.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(availableHeight, View.MeasureSpec.UNSPECIFIED));
            int measuredHeight = child1.getMeasuredHeight();
            child1.measure(parentWidthMeasureSpec, View.MeasureSpec.makeMeasureSpec(measuredHeight + statusBarHeight, View.MeasureSpec.EXACTLY));
            return true;
        }
    }

}
