/*
 * Frame layout whose bottom padding comes from a value supplied from outside. setWindowBottomInset
 * stores it and requests a layout. The next onMeasure writes it into the bottom padding before the
 * normal frame measurement runs.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v4.view.WindowInsetsCompat;
import android.util.AttributeSet;
import android.view.WindowInsets;

import com.orhanobut.logger.Logger;

public final class BottomInsetView extends android.widget.FrameLayout {

  private WindowInsetsCompat insets;
  private int bottomInset;

  public BottomInsetView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
    return super.onApplyWindowInsets(insets);
  }

  @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int bottomInsets = insets == null ? 0 : insets.getSystemWindowInsetBottom();
    // Padding is set before super.onMeasure so the children are measured inside the new bottom
    // space.
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomInset);
    if (!isInEditMode()) {
      Logger.d("bottom view inset:%s", bottomInsets);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void setWindowBottomInset(int border) {
    bottomInset = border;
    // requestLayout is required because the stored inset only reaches the padding during
    // measurement.
    requestLayout();
    invalidate();
  }
}
