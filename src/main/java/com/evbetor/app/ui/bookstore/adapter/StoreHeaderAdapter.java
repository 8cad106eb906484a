/*
 * Supplies the single banner section at the top of the bookstore page as one vlayout item. The
 * banner list is a public field that the caller fills, and each bind hands it to the BannerView.
 * Click handling is wired once when the holder is created: it logs an analytics event, then opens
 * the book detail page or an app link depending on the banner's type.
 */
package com.evbetor.app.ui.bookstore.adapter;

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
import com.evbetor.app.R;
import com.evbetor.app.ui.bookdetail.BookDetailActivity;
import com.evbetor.app.ui.bookstore.BannerItem;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.Banner;
import elritix.io.component.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import elritix.io.component.widget.BannerView;

public final class StoreHeaderAdapter extends DelegateAdapter.Adapter {

    public List<BannerItem> banners = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setPaddingBottom(DensityUtil.dpToPx(8));
        return helper;
    }

    @Override
    public long getItemId(int position) {
        // A fixed id for the one item, different from the navigator section's fixed id.
        return 1073741823L;
    }

    @Override
    public int getItemCount() {
        // Always exactly one item, even when banners is empty; in that case the BannerView is
        // given the empty list.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 6;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder h = (HeaderHolder) holder;
        h.bannerView.setData(banners);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.book_store_header, parent,
                false);

        HeaderHolder holder = new HeaderHolder(view);
        // The listener is set here rather than in onBindViewHolder, so it is attached only once
        // per holder; it captures the parent's context for starting activities.
        holder.bannerView.setOnItemClickListener(
                (view1, position, data) -> StoreHeaderAdapter.onBannerClick(context, view1, position, data));
        return holder;
    }

    private static void onBannerClick(Context context, View view, int position, Object object) {
        // The click data is expected to be a Banner; any other type throws ClassCastException
        // here.
        Banner banner = (Banner) object;
        MobclickAgent.onEvent(context, "bookstore_banner");
        // Matching ignores case, so "book" and "Book" both open the detail page. Any other type
        // does nothing after the event is logged, and a null type throws.
        switch (banner.type.toUpperCase()) {
            case "BOOK":
                BookDetailActivity.Starter.start(context, banner.bookId);
                break;
            case "LINK":
                Intent intent = new Intent("elritix.intent.action.APP_LINK");
                // The banner url is carried as an encoded url query parameter on a link.app URI
                // that uses the app's reader scheme, so the page is opened by whichever activity
                // handles the custom action.
                intent.setData(
                        new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                                .authority("link.app")
                                .appendQueryParameter("url", banner.url)
                                .build());
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("android.intent.category.BROWSABLE");
                // No handler lookup is made before starting, so startActivity throws
                // ActivityNotFoundException if nothing handles the intent.
                context.startActivity(intent);
                break;
        }
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.book_store_banner)
        BannerView bannerView;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
