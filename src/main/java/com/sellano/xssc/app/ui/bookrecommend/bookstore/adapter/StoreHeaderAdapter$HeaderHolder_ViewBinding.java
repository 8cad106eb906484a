/*
 * Finds the header's BannerView by id and stores it in HeaderHolder, then clears it on unbind. The
 * lookup fails if the view is missing or is not a BannerView. A second unbind throws because
 * target is already null.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellano.xssc.app.ui.bookrecommend.bookstore.widget.BannerView;

import net.xssc.app.R;

public class StoreHeaderAdapter$HeaderHolder_ViewBinding implements Unbinder {
  private StoreHeaderAdapter.HeaderHolder target;

  public StoreHeaderAdapter$HeaderHolder_ViewBinding(StoreHeaderAdapter.HeaderHolder target, View source) {
    this.target = target;

    target.bannerView = Utils.findRequiredViewAsType(source, R.id.book_store_banner, "field 'bannerView'", BannerView.class);
  }

  @Override
  public void unbind() {
    StoreHeaderAdapter.HeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannerView = null;
  }
}
