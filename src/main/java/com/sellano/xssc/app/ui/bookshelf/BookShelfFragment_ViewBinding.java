/*
 * Binds BookShelfFragment's toolbar, banner, title text and shelf list from the root view, each
 * found by id and checked against its type. A failed lookup reports the field name. unbind()
 * clears the fragment reference.
 */
package com.sellano.xssc.app.ui.bookshelf;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sellano.xssc.app.ui.widget.ShelfBannerView;

import net.xssc.app.R;

public class BookShelfFragment_ViewBinding implements Unbinder {
    private BookShelfFragment target;

    /**
     * Every field is assigned before the constructor returns.
     */
    public BookShelfFragment_ViewBinding(BookShelfFragment target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.book_shelf_banner, "field 'mBanner'", ShelfBannerView.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.book_shelf_title, "field 'mTitleView'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.bookshelf_shelf_list, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
