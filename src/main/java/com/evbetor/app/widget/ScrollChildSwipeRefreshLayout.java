/*
 * Swipe-to-refresh layout that lets a chosen descendant decide whether a pull starts a refresh.
 * While that view can still scroll up, a refresh is blocked. With none set, the default child
 * check applies.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;

import com.evbetor.app.R;

public class ScrollChildSwipeRefreshLayout extends SwipeRefreshLayout {

  private View scrollUpChild;

  public ScrollChildSwipeRefreshLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    setColorSchemeResources(R.color.colorAccent);
  }

  @Override public final boolean canChildScrollUp() {
    if (scrollUpChild != null) {
      // Direction -1 asks whether the view can scroll toward its top.
      return ViewCompat.canScrollVertically(scrollUpChild, -1);
    }
    return super.canChildScrollUp();
  }

  public void setScollUpChild(View view) {
    scrollUpChild = view;
  }
}
