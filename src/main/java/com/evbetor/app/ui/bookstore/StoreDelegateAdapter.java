/*
 * DelegateAdapter tied to the given VirtualLayoutManager, giving the book store its own adapter
 * type with no added behavior.
 */
package com.evbetor.app.ui.bookstore;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

public final class StoreDelegateAdapter extends DelegateAdapter {
    public StoreDelegateAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }
}
