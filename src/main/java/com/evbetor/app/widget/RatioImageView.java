/*
 * An image view whose height is its measured width times a ratio that can be set.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class RatioImageView extends AppCompatImageView {

    private float ratio = 0;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();

        // A ratio of 0 or below keeps the default measurement; otherwise, for example, a width of
        // 400 and a ratio of 0.75 give a height of 300, truncated to an int.
        if (ratio > 0) {
            int height = (int) (width * ratio);
            setMeasuredDimension(width, height);
        }
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // requestLayout makes the new ratio apply on the next measure.
        requestLayout();
    }
}
