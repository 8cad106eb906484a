/*
 * Binds the single submit view of a PermissionBeforeRequestDialog from a root view, defaulting to
 * the window's decor view, and nulls it on an unbind that may run only once.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class PermissionBeforeRequestDialog_ViewBinding implements Unbinder {
  private PermissionBeforeRequestDialog target;

  public PermissionBeforeRequestDialog_ViewBinding(PermissionBeforeRequestDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionBeforeRequestDialog_ViewBinding(PermissionBeforeRequestDialog target,
      View source) {
    this.target = target;

    // Throws if the id is missing or the view is not a TextView.
    target.mPositiveView = Utils.findRequiredViewAsType(source, R.id.permission_submit, "field 'mPositiveView'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionBeforeRequestDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPositiveView = null;
  }
}
