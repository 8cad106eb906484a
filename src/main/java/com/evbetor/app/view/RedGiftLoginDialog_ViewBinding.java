/*
 * Looks up the close and image views of a RedGiftLoginDialog as plain Views under a root view,
 * defaulting to the window's decor view, and nulls them on unbind.
 */
package com.evbetor.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class RedGiftLoginDialog_ViewBinding implements Unbinder {
  private RedGiftLoginDialog target;

  public RedGiftLoginDialog_ViewBinding(RedGiftLoginDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public RedGiftLoginDialog_ViewBinding(RedGiftLoginDialog target, View source) {
    this.target = target;

    target.mNegative = Utils.findRequiredView(source, R.id.dialog_red_gift_button_negative, "field 'mNegative'");
    target.mPostive = Utils.findRequiredView(source, R.id.dialog_red_gift_img, "field 'mPostive'");
  }

  @Override
  public void unbind() {
    RedGiftLoginDialog target = this.target;
    // A second unbind throws here because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNegative = null;
    target.mPostive = null;
  }
}
