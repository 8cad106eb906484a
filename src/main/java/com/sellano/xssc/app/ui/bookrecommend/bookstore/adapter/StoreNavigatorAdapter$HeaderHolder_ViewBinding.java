/*
 * Finds the navigator section's inner RecyclerView and assigns it to HeaderHolder.navigator, then
 * nulls it on unbind. The lookup fails if the id is missing or the view is not a RecyclerView.
 * Unbinding twice throws.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import net.xssc.app.R;

public class StoreNavigatorAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StoreNavigatorAdapter.HeaderHolder target;

  public StoreNavigatorAdapter$HeaderHolder_ViewBinding(StoreNavigatorAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.navigator = Utils.findRequiredViewAsType(source, R.id.book_store_navigator, "field 'navigator'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    StoreNavigatorAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigator = null;
  }
}
