/*
 * A single-row vlayout section holding the banner carousel. The public items list is the source of
 * truth. Each bind copies it into the BannerView's own adapter and rebuilds the page indicators,
 * so new banners appear once this section is rebound. Tapping a banner logs an analytics event,
 * then opens either an in-app link or a book's detail screen depending on the banner's type.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evbetor.app.ui.bookdetail.BookDetailActivity;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.Banner;
import com.sellano.xssc.app.ui.bookrecommend.bookstore.BookStoreBanner;
import com.sellano.xssc.app.ui.bookrecommend.bookstore.widget.BannerView;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

public final class StoreHeaderAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

  public List<BookStoreBanner> items = new ArrayList<>();
  private static final int HEADER_LAYOUT = R.layout.book_store_header_xssc;

  @Override public final long getItemId(int position) {
    // A fixed id for the one header row, different from the navigator section's fixed id.
    return 1073741823L;
  }

  @Override public final int getItemCount() {
    return 1;
  }

  @Override public final int getItemViewType(final int position) {
    // A fixed view type for the single banner row.
    return 6;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    BannerView bannerView = ((HeaderHolder) holder).bannerView;
    List<BookStoreBanner> items = this.items;
    // Clearing and then adding all items gives the carousel its own copy of the current list, not
    // this list object. The indicators are then sized from the copied count.
    bannerView.adapter.items.clear();
    bannerView.adapter.items.addAll(items);
    bannerView.adapter.notifyDataSetChanged();
    bannerView.buildIndicators(bannerView.adapter.items.size());
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View itemView = layoutInflater.inflate(HEADER_LAYOUT, parent, false);
    HeaderHolder holder = new HeaderHolder(itemView);
    // The list is passed in once at creation. onBindViewHolder refreshes the carousel's copy on
    // every bind.
    holder.bannerView.setData(items);
    // The carousel cannot take focus, in any mode, inside the scrolling list.
    holder.bannerView.setFocusable(false);
    holder.bannerView.setFocusableInTouchMode(false);
    // The lambda captures the parent's context, which the click handler uses for analytics and for
    // starting activities.
    holder.bannerView.setOnItemClickListener((v, position, model) -> onBannerClick(
            context, v, position, model));
    return holder;
  }

  private static void onBannerClick(Context context, View view, int position, Object model) {
    // The payload is the Banner that BookStoreBanner returns, so the cast matches items supplied
    // through this adapter.
    Banner banner = (Banner) model;
    MobclickAgent.onEvent(context, "bookstore_banner");
    // The type is upper-cased, so "link" and "Link" match too. Any other type only logs the event,
    // and a null type throws here.
    switch (banner.getType().toUpperCase()) {
      case "LINK":
        // The banner's URL travels as a query parameter on a URI with the app's own scheme and the
        // link.app authority.
        Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
            .authority("link.app")
            .appendQueryParameter("url", banner.getUrl())
            .build();
        Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
        // Restricting the intent to this app's package keeps the custom action from resolving to
        // other apps.
        intent.setPackage(context.getPackageName());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        context.startActivity(intent);
        break;
      case "BOOK":
        // Opens the detail screen for the banner's book id.
        BookDetailActivity.Starter.start(context, banner.getBookId());
        break;
    }
  }

  static class HeaderHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.book_store_banner)
    BannerView bannerView;

    HeaderHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      bannerView.setFocusable(false);
    }
  }

  @Override
  public final LayoutHelper onCreateLayoutHelper() {
    return new SingleLayoutHelper();
  }
}
