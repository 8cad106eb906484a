/*
 * Binds a navigation cell's icon and title views into NavigatorHolder's fields and nulls them on
 * unbind. Each binding can be unbound only once.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.xssc.app.R;

public class NavigatorAdapter$NavigatorHolder_ViewBinding implements Unbinder {
  private NavigatorAdapter.NavigatorHolder target;

  public NavigatorAdapter$NavigatorHolder_ViewBinding(NavigatorAdapter.NavigatorHolder target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent from the cell or if the view has a different class.
    target.icon = Utils.findRequiredViewAsType(source, R.id.store_item_navigation_icon, "field 'icon'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.store_item_navigation_name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    NavigatorAdapter.NavigatorHolder target = this.target;
    // A null target means this binding was already cleared, so unbinding again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.name = null;
  }
}
