/*
 * Finds the hint text and the two button views of an ExitDialog under a root view, assigns them to
 * its fields, and clears them on a single allowed unbind.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class ExitDialog_ViewBinding implements Unbinder {
  private ExitDialog target;

  public ExitDialog_ViewBinding(ExitDialog target) {
    // Defaults the lookup root to the dialog window's decor view, which holds the content set by
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public ExitDialog_ViewBinding(ExitDialog target, View source) {
    this.target = target;

    target.mExitHint = Utils.findRequiredViewAsType(source, R.id.dialog_exit_hint, "field 'mExitHint'", TextView.class);
    target.mPositiveView = Utils.findRequiredViewAsType(source, R.id.exit_ok, "field 'mPositiveView'", TextView.class);
    target.mNegativeView = Utils.findRequiredViewAsType(source, R.id.exit_cancel, "field 'mNegativeView'", TextView.class);
  }

  @Override
  public void unbind() {
    ExitDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mExitHint = null;
    target.mPositiveView = null;
    target.mNegativeView = null;
  }
}
