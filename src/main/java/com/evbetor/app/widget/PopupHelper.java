/*
 * Wraps a PopupWindow that starts transparent, wrap-content sized and closable by outside touches.
 * The nested Builder creates the helper, sets its content from a layout resource and sets its
 * animation style. Callers then read the public helper field to attach click listeners and show
 * the window. setClickListener searches the current content view, so a content view must be set
 * before it is called.
 */
package com.evbetor.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public final class PopupHelper {
  /**
   * Keyed by view id, so each id is looked up with findViewById once and the cached view is reused
   * on later calls.
   */
  private SparseArray<View> viewCache = new SparseArray<>();
  public PopupWindow popupWindow;

  private PopupHelper(Context context) {
    popupWindow = new PopupWindow(context);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
  }

  public final void setClickListener(int id, View.OnClickListener listener) {
    View v = viewCache.get(id);
    if (v == null) {
      View popupView = popupWindow.getContentView();
      v = popupView.findViewById(id);
      viewCache.put(id, v);
      v.setOnClickListener(listener);
    } else {
      v.setOnClickListener(listener);
    }
  }

  public static final class Builder {

    private Context context;
    public PopupHelper helper;

    public Builder(Context context) {
      // helper is still null for a new Builder, so each Builder creates its own PopupHelper and
      // window.
      if (helper == null) {
        this.context = context;
        helper = new PopupHelper(context);
      }
    }

    private Builder applyContentView(View view) {
      PopupHelper wrapper = helper;
      wrapper.popupWindow.setContentView(view);
      // update() pushes the change to the window if it is already showing.
      wrapper.popupWindow.update();
      return this;
    }

    public final Builder setLayout(int popupViewLayout) {
      // Inflated with no parent, so the root's XML layout params are not applied.
      return applyContentView(LayoutInflater.from(context).inflate(popupViewLayout, null));
    }

    public final Builder setAnimationStyle(int animationStyle) {
      PopupHelper wrapper = helper;
      wrapper.popupWindow.setAnimationStyle(animationStyle);
      wrapper.popupWindow.update();

      return this;
    }
  }
}
