/*
 * Inner grid adapter for the store's navigation shortcuts. Each StoreNavigation becomes a cell
 * with its title and an icon loaded by Glide. StoreNavigatorAdapter assigns items directly and
 * calls notifyDataSetChanged, and it calls getItem to find the entry for a tapped cell.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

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
import com.elritix.domain.model.StoreNavigation;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

import elritix.io.component.graphic.GlideRequests;

final class NavigatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Package-visible so the outer adapter can replace the list without a setter. The capacity of 6
   * only sizes the initial empty list.
   */
  List<StoreNavigation> items = new ArrayList<>(6);

  private static final int NAVIGATOR_LAYOUT = R.layout.store_item_navigation_xssc;

  public final StoreNavigation getItem(int position) {
    return items.get(position);
  }

  @Override public final int getItemCount() {
    return items.size();
  }

  @Override public final int getItemViewType(final int position) {
    // Every cell uses the same view type, so any recycled holder fits any item.
    return 11;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Holders come only from onCreateViewHolder, so this cast holds.
    NavigatorHolder navigatorHolder = (NavigatorHolder) holder;
    Context context = navigatorHolder.itemView.getContext();
    StoreNavigation item = getItem(position);
    navigatorHolder.name.setText(item.getTitle());
    ((GlideRequests) Glide.with(context)).load(item.getIcon()).into(navigatorHolder.icon);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
    View itemView = layoutInflater.inflate(NAVIGATOR_LAYOUT, parent, false);
    itemView.setClickable(true);
    NavigatorHolder viewHolder = new NavigatorHolder(itemView);
    return viewHolder;
  }

  class NavigatorHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.store_item_navigation_icon) ImageView icon;
    @BindView(R.id.store_item_navigation_name) TextView name;

    NavigatorHolder(View itemView) {
      super(itemView);
      // ButterKnife fills icon and name here. If either view is missing, binding throws instead of
      // leaving a null field.
      ButterKnife.bind(this, itemView);
    }
  }
}
