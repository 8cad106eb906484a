/*
 * An image view that sets its height to four thirds of its measured width, a 3:4 width-to-height
 * shape. It skips drawing the image when it has no drawable or the drawable is not visible.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextPaint;
import android.util.AttributeSet;

public class CoverImageView extends AppCompatImageView {

    private CharSequence title;


    public CoverImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Skipping super.onDraw leaves only what View draws outside onDraw, such as the
        // background.
        if ( null != drawable && drawable.isVisible()) {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        int scaled = width * 4;
        // For example, a width of 300 gives 1200 / 3 = 400, and a width of 100 gives 400 / 3 = 133
        // after truncation.
        int height = scaled / 3;
        // floor division: round toward negative infinity
        if ((scaled ^ 3) < 0 && height * 3 != scaled) {
            height--;
        }
        setMeasuredDimension(width, height);
    }



    public void setTitle(CharSequence title) {
        this.title = title;

        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(15f);

    }
}
