/*
 * Forwards list-change events, such as those DiffUtil dispatches, to a BaseQuickAdapter after
 * shifting each position by the adapter's header count, so data-list indexes reach the right
 * adapter rows.
 */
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
    public final void onInserted(int position, int count) {
        // With one header, an insert at data position 0 is notified at adapter position 1; the
        // header count is read again on each call.
        adapter.notifyItemRangeInserted(position + adapter.getHeaderLayoutCount(), count);
    }

    @Override
    public final void onRemoved(int position, int count) {
        adapter.notifyItemRangeRemoved(position + adapter.getHeaderLayoutCount(), count);
    }

    @Override
    public final void onMoved(int fromPosition, int toPosition) {
        adapter.notifyItemMoved(fromPosition + adapter.getHeaderLayoutCount(), toPosition + adapter.getHeaderLayoutCount());
    }

    @Override
    public final void onChanged(int position, int count, Object payload) {
        adapter.notifyItemRangeChanged(position + adapter.getHeaderLayoutCount(), count, payload);
    }
}
