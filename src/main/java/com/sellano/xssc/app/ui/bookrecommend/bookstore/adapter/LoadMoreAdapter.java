/*
 * A one-row vlayout section with a fixed view type, meant to show a hint text and a progress bar
 * at the end of a list. onCreateViewHolder and onBindViewHolder hand off to createHolder and
 * bindHolder. Subclasses override these two hooks to build the LoadMoreHolder and fill it.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import net.xssc.app.R;

public class LoadMoreAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {
    public static final int LOAD_MORE_ITEM_VIEW_TYPE = 10;
    Context context;

    public LoadMoreAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    public LoadMoreHolder createHolder(ViewGroup parent) {
        return null;
    }

    public void bindHolder(LoadMoreHolder holder) {

    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, whatever the load state.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return LOAD_MORE_ITEM_VIEW_TYPE;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This cast relies on createHolder producing a LoadMoreHolder.
        bindHolder((LoadMoreHolder) holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent);
    }

    public static final class LoadMoreHolder extends RecyclerView.ViewHolder {
        public TextView hint;
        public ProgressBar progressBar;

        public LoadMoreHolder(View itemView) {
            super(itemView);
            // findViewById results are not checked here, so either field is null if the inflated
            // layout lacks that id.
            this.hint = itemView.findViewById(R.id.load_more_hint);
            this.progressBar = itemView.findViewById(R.id.load_more_progressbar);
            // Width -1 is MATCH_PARENT, and the height is 100 pixels. The params use the vlayout
            // type that VirtualLayoutManager expects.
            itemView.setLayoutParams(new VirtualLayoutManager.LayoutParams(-1, 100));
        }
    }
}
