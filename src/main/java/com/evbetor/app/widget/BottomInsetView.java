package com.evbetor.app.widget;

import android.support.v4.view.aa;
import android.view.WindowInsets;

import com.orhanobut.logger.d;

/**
 * Pads its bottom edge by the window inset handed in through setWindowBottomInset.
 */
public final class BottomInsetView extends android.support.design.widget.a {

  private aa insets;
  private int bottomInset;

  @Override public final WindowInsets onApplyWindowInsets(WindowInsets insets) {
    return super.onApplyWindowInsets(insets);
  }

  @Override protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int bottomInsets = insets == null ? 0 : insets.d();
    // Padding uses bottomInset from the setter; bottomInsets is used only for the log line.
    setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(), bottomInset);
    if (!isInEditMode()) {
      d.a("bottom view inset:%s", bottomInsets);
    }
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  public final void setWindowBottomInset(int border) {
    bottomInset = border;
    // Padding is applied during measure, so a new layout pass is needed for the inset to take
    // effect.
    requestLayout();
    invalidate();
  }
}
