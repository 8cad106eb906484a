package com.evbetor.app.util;

import android.support.v7.util.ListUpdateCallback;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * 支持header布局的适配器回调
 */
public final class HeaderAdapterCallback implements ListUpdateCallback {
    private BaseQuickAdapter adapter;

    public HeaderAdapterCallback(BaseQuickAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onInserted(int i, int i2) {
        // Diff positions count data items only, but adapter positions include headers, so each
        // start is shifted by the header count while counts stay as given.
        adapter.notifyItemRangeInserted(i + adapter.getHeaderLayoutCount(), i2);
    }

    @Override
    public final void onRemoved(int i, int i2) {
        adapter.notifyItemRangeRemoved(i + adapter.getHeaderLayoutCount(), i2);
    }

    @Override
    public final void onMoved(int i, int i2) {
        // Both ends of a move are data positions, so both need the shift.
        adapter.notifyItemMoved(i + adapter.getHeaderLayoutCount(), i2 + adapter.getHeaderLayoutCount());
    }

    @Override
    public final void onChanged(int i, int i2, Object obj) {
        adapter.notifyItemRangeChanged(i + adapter.getHeaderLayoutCount(), i2, obj);
    }
}
