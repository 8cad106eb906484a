/*
 * Plain RecyclerView adapter for the grid of store navigation entries, each showing a title and an
 * icon loaded by Glide. It does not fetch data itself: StoreNavigatorAdapter writes a list into
 * items and calls notifyDataSetChanged, and its click handling reads entries back through getItem.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.evbetor.app.R;
import com.elritix.domain.model.StoreNavigation;
import elritix.io.component.graphic.GlideRequests;

import java.util.ArrayList;
import java.util.List;

final class NavigatorAdapter extends RecyclerView.Adapter {


    /**
     * Package-visible so StoreNavigatorAdapter can assign its list directly; the capacity of 6
     * only sizes the initial empty list.
     */
    List<StoreNavigation> items = new ArrayList<>(6);

    public NavigatorAdapter() {
    }

    public final StoreNavigation getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder returns only NavigatorHolder instances.
        NavigatorHolder h = (NavigatorHolder) holder;
        Context context = h.itemView.getContext();
        StoreNavigation item = getItem(position);
        h.name.setText(item.title);
        ((GlideRequests) Glide.with(context))
                .load(item.icon)
                .into(h.icon);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.store_item_navigation, parent, false);
        view.setClickable(true);
        return new NavigatorHolder(view);
    }

    /**
     * A non-static inner class, so each holder keeps a reference to the adapter that created it.
     */
    class NavigatorHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.store_item_navigation_icon)
        ImageView icon;
        @BindView(R.id.store_item_navigation_name)
        TextView name;

        NavigatorHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
