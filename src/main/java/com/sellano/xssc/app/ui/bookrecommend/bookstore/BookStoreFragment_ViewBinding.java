/*
 * Looks up the book store fragment's views in the given root and assigns them to the fragment's
 * fields, then clears those fields again on unbind. The constructor does all the binding, so the
 * fragment's views are usable as soon as it returns. Each binding object can be unbound only once.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;

import net.xssc.app.R;

import elritix.io.component.widget.IconTextView;

public class BookStoreFragment_ViewBinding implements Unbinder {
  private BookStoreFragment target;

  public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent. Typed lookups also throw if the view is of
    // another class. The quoted string names the field in that error.
    target.mRecommends = Utils.findRequiredViewAsType(source, R.id.book_store_recommends, "field 'mRecommends'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_store_refresh, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
    target.mSectionView = Utils.findRequiredViewAsType(source, R.id.book_store_section, "field 'mSectionView'", IconTextView.class);
    // The search box and gift image are kept as plain Views, so no class check applies to them.
    target.mSearchView = Utils.findRequiredView(source, R.id.book_store_search_box, "field 'mSearchView'");
    target.mImageRedGift = Utils.findRequiredView(source, R.id.img_red_gift_login, "field 'mImageRedGift'");
  }

  @Override
  public void unbind() {
    BookStoreFragment target = this.target;
    // Target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecommends = null;
    target.mRefreshLayout = null;
    target.mSectionView = null;
    target.mSearchView = null;
    target.mImageRedGift = null;
  }
}
