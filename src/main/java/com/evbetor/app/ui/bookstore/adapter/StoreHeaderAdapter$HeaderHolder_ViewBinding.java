/*
 * Binds the banner view of the store header holder by id. The lookup is required, so a layout
 * without that id fails when the holder is created. unbind clears the field and the holder
 * reference, and throws if the bindings were already cleared.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.view.View;

import butterknife.Unbinder;

import com.evbetor.app.R;

import elritix.io.component.widget.BannerView;

public class StoreHeaderAdapter$HeaderHolder_ViewBinding implements Unbinder {

    private StoreHeaderAdapter.HeaderHolder holder;

    public StoreHeaderAdapter$HeaderHolder_ViewBinding(StoreHeaderAdapter.HeaderHolder holder,
                                                       View source) {
        this.holder = holder;
        holder.bannerView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_store_banner, "field 'bannerView'",
                BannerView.class);
    }

    @Override
    public void unbind() {
        StoreHeaderAdapter.HeaderHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.bannerView = null;
    }
}
