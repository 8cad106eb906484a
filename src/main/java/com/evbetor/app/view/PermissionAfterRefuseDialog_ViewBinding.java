/*
 * Finds the submit text view and four plain views of a PermissionAfterRefuseDialog under a root
 * view, stores them in its fields, and clears them all on unbind.
 */
package com.evbetor.app.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;

public class PermissionAfterRefuseDialog_ViewBinding implements Unbinder {
  private PermissionAfterRefuseDialog target;

  public PermissionAfterRefuseDialog_ViewBinding(PermissionAfterRefuseDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  public PermissionAfterRefuseDialog_ViewBinding(PermissionAfterRefuseDialog target, View source) {
    this.target = target;

    target.mPositiveView = Utils.findRequiredViewAsType(source, R.id.permission_submit, "field 'mPositiveView'", TextView.class);
    // These four are fetched untyped because their fields are plain View; only the submit view is
    // checked as a TextView.
    target.mCancel = Utils.findRequiredView(source, R.id.permission_cancel, "field 'mCancel'");
    target.mPermisson1 = Utils.findRequiredView(source, R.id.dialog_permission_11, "field 'mPermisson1'");
    target.mPermisson2 = Utils.findRequiredView(source, R.id.dialog_permission_12, "field 'mPermisson2'");
    target.mPermissionGroup = Utils.findRequiredView(source, R.id.dialog_permission_group, "field 'mPermissionGroup'");
  }

  @Override
  public void unbind() {
    PermissionAfterRefuseDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a second unbind throw at the check above instead of clearing
    // twice.
    this.target = null;

    target.mPositiveView = null;
    target.mCancel = null;
    target.mPermisson1 = null;
    target.mPermisson2 = null;
    target.mPermissionGroup = null;
  }
}
