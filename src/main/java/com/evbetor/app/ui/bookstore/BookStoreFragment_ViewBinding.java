/*
 * Fills BookStoreFragment's three view fields from views found by id in the given source, and sets
 * them back to null on unbind.
 */
package com.evbetor.app.ui.bookstore;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evbetor.app.R;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;

public class BookStoreFragment_ViewBinding implements Unbinder {
    private BookStoreFragment target;

    public BookStoreFragment_ViewBinding(BookStoreFragment target, View source) {
        this.target = target;

        // The required lookups throw if an id is missing from the source or, for the typed ones,
        // if the view has another type.
        target.mRecommends = Utils.findRequiredViewAsType(source, R.id.book_store_recommends, "field 'mRecommends'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.book_store_refresh, "field 'mRefreshLayout'", ScrollChildSwipeRefreshLayout.class);
        target.mTopPanel = Utils.findRequiredView(source, R.id.book_store_top_panel, "field 'mTopPanel'");
    }

    @Override
    public void unbind() {
        BookStoreFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecommends = null;
        target.mRefreshLayout = null;
        target.mTopPanel = null;
    }
}
