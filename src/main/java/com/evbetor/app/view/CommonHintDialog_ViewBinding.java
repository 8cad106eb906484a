/*
 * Fills the four annotated views of a CommonHintDialog by looking them up by id under a root view
 * and writing them into the dialog's fields. unbind clears them again and may run only once.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class CommonHintDialog_ViewBinding implements Unbinder {
  private CommonHintDialog target;

  public CommonHintDialog_ViewBinding(CommonHintDialog target) {
    // Uses the window's decor view as the lookup root, so the views are found only after content
    // has been set on the dialog.
    this(target, target.getWindow().getDecorView());
  }

  public CommonHintDialog_ViewBinding(CommonHintDialog target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted name
    // goes into that error message.
    target.mNegativeButton = Utils.findRequiredViewAsType(source, R.id.dialog_common_button_negative, "field 'mNegativeButton'", TextView.class);
    target.mPostiveButton = Utils.findRequiredViewAsType(source, R.id.dialog_common_button_positive, "field 'mPostiveButton'", TextView.class);
    target.mTipImageView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_img, "field 'mTipImageView'", ImageView.class);
    target.mTipTextView = Utils.findRequiredViewAsType(source, R.id.dialog_common_tip_text, "field 'mTipTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    CommonHintDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNegativeButton = null;
    target.mPostiveButton = null;
    target.mTipImageView = null;
    target.mTipTextView = null;
  }
}
