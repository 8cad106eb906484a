/*
 * Image view that takes the width it is offered and derives its height from the drawable's aspect
 * ratio, so the image keeps its proportions at any width. With no drawable it measures to just its
 * padding.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class ScaleImageView extends AppCompatImageView {
  public ScaleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    float scaleFactor;
    int dWidth;
    int dHeight;
    Drawable drawable = getDrawable();
    if (drawable == null) {
      scaleFactor = 0;
      dWidth = 0;
      dHeight = 0;
    } else {
      dWidth = drawable.getIntrinsicWidth();
      dHeight = drawable.getIntrinsicHeight();
      // Non-positive intrinsic sizes, such as the -1 a color drawable reports, are clamped to 1 so
      // the ratio never divides by zero.
      if (dWidth <= 0) dWidth = 1;
      if (dHeight <= 0) dHeight = 1;
      scaleFactor = (float) dWidth / (float) dHeight;
    }

    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();

    int width;
    int height;
    if (scaleFactor != 0) {
      width = MeasureSpec.getSize(widthMeasureSpec);
      int contentWidth = width - paddingLeft - paddingRight;
      // Example: a width of 1080 with no padding and a 400x200 drawable gives a ratio of 2.0 and a
      // height of 540.
      height = (int) (contentWidth / scaleFactor) + paddingTop + paddingBottom;
      drawable.setBounds(paddingLeft, paddingTop, contentWidth, height - paddingTop - paddingBottom);
    } else {
      // Reached only with no drawable, because the ratio is positive whenever one exists; dWidth
      // and dHeight are 0 here.
      width = dWidth + paddingLeft + paddingRight;
      height = dHeight + paddingTop + paddingBottom;
    }
    setMeasuredDimension(width, height);
  }
}
