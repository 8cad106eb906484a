/*
 * Shows one section heading in a vlayout DelegateAdapter. It is a single item placed by
 * SingleLayoutHelper and bound to the constructor's title, with the holder's chronometer hidden.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class TitleAdapter extends com.alibaba.android.vlayout.DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private String title;
    private long titleId;

    public TitleAdapter(String title, long titleId) {
        this.title = title;
        this.titleId = titleId;
    }

    @Override public final com.alibaba.android.vlayout.LayoutHelper onCreateLayoutHelper() {
        return new com.alibaba.android.vlayout.layout.SingleLayoutHelper();
    }

    @Override public int getItemCount() {
        // Always exactly one row, whatever the title is, even if it is null.
        return 1;
    }

    @Override public int getItemViewType(int position) {
        // The fixed type 5 keeps heading holders apart from book types 1 and 2, so a recycled book
        // view is never handed to this adapter as a TitleHolder.
        return 5;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleHolder titleHolder = (TitleHolder) holder;
        titleHolder.name.setText(title);
        // The heading layout includes a chronometer that this adapter never uses, so it is hidden
        // on every bind.
        titleHolder.chronometer.setVisibility(View.GONE);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(TitleHolder.getLayoutId(), parent, false);
        return new TitleHolder(v);
    }
}
