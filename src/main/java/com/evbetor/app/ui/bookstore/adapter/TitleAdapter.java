/*
 * Supplies a single title row for a vlayout section, showing a fixed title and, when elapseTime is
 * positive, a chronometer and a hint view. The title and time are set only in the constructor, so
 * showing different values needs a new adapter.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

public final class TitleAdapter extends DelegateAdapter.Adapter {

    private String title;
    private long elapseTime;

    public TitleAdapter(String title, long elapseTime) {
        this.title = title;
        this.elapseTime = elapseTime;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }


    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 5;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TitleHolder h = (TitleHolder) holder;
        h.name.setText(title);
        // Visibility is set on every bind in both directions because a recycled holder can keep
        // the state of an earlier bind. An elapseTime of zero or less hides both views, e.g. 0
        // gives GONE.
        h.chronometer.setVisibility(elapseTime > 0 ? View.VISIBLE : View.GONE);
        h.hint.setVisibility(elapseTime > 0 ? View.VISIBLE : View.GONE);
        if (elapseTime > 0) {
            h.chronometer.setStyled(true);
            h.chronometer.setElapseTime(elapseTime);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(TitleHolder.getLayoutId(), parent, false);
        return new TitleHolder(view);
    }
}
