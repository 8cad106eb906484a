/*
 * Finds the sign_in_qq and sign_in_tips views in source and stores them on the fragment; no click
 * handlers are attached here.
 */
package com.evbetor.app.ui.authorization;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class SocialSignInFragment_ViewBinding implements Unbinder {
  private SocialSignInFragment target;

  public SocialSignInFragment_ViewBinding(SocialSignInFragment target, View source) {
    this.target = target;

    target.mQqView = Utils.findRequiredView(source, R.id.sign_in_qq, "field 'mQqView'");
    target.mTipsView = Utils.findRequiredView(source, R.id.sign_in_tips, "field 'mTipsView'");
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
