/*
 * Binds the inner navigation RecyclerView of the navigator section holder by id. The lookup is
 * required, so a layout without it fails when the holder is created. unbind clears the field and
 * the holder reference, and throws on a second call.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.evbetor.app.R;

public class StoreNavigatorAdapter$HeaderHolder_ViewBinding implements Unbinder {

    private StoreNavigatorAdapter.HeaderHolder holder;

    public StoreNavigatorAdapter$HeaderHolder_ViewBinding(StoreNavigatorAdapter.HeaderHolder holder,
                                                          View source) {
        this.holder = holder;
        holder.navigator = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.book_store_navigator, "field 'navigator'",
                RecyclerView.class);
    }

    @Override
    public void unbind() {
        StoreNavigatorAdapter.HeaderHolder holder = this.holder;
        if (holder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.holder = null;
        holder.navigator = null;
    }
}
