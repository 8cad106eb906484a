/*
 * Supplies the navigation section of the bookstore page: one vlayout item holding its own
 * RecyclerView, which shows navigatorItems in a five-column grid through a NavigatorAdapter. The
 * inner list, its spacing and its click handling are set up once when the holder is created, and
 * each bind then just pushes the current navigatorItems into the inner adapter. A click logs an
 * analytics event chosen by position, then opens the entry: it first tries a navigation intent
 * built from appLink and otherwise falls back to an app-link intent that carries the entry's url.
 */
package com.evbetor.app.ui.bookstore.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.evbetor.app.R;
import com.evbetor.app.ui.bookstore.ItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.StoreNavigation;
import elritix.io.component.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public final class StoreNavigatorAdapter extends DelegateAdapter.Adapter {

    public List<StoreNavigation> navigatorItems = new ArrayList<>();

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        SingleLayoutHelper helper = new SingleLayoutHelper();
        helper.setPaddingBottom(DensityUtil.dpToPx(8));
        return helper;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // A fixed id for the one item, different from the header section's fixed id.
        return 1073741824L;
    }

    @Override
    public int getItemViewType(int position) {
        return 8;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderHolder h = (HeaderHolder) holder;
        RecyclerView.Adapter adapter = h.navigator.getAdapter();
        // onCreateViewHolder always installs a NavigatorAdapter, so this branch runs for every
        // holder made by this class.
        if (adapter != null) {
            NavigatorAdapter innerAdapter = (NavigatorAdapter) adapter;
            // Both adapters now refer to the same list object, not a copy.
            innerAdapter.items = this.navigatorItems;
            innerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context context = parent.getContext();
        View view = LayoutInflater.from(context)
                .inflate(R.layout.book_store_navigator, parent, false);

        HeaderHolder holder = new HeaderHolder(view);
        final RecyclerView recyclerView = holder.navigator;

        final int spanCount = 5;
        final GridLayoutManager layoutManager = new GridLayoutManager(context, spanCount);
        final NavigatorAdapter adapter = new NavigatorAdapter();

        recyclerView.setLayoutManager(layoutManager);
        adapter.setHasStableIds(true);

        final int spacing = DensityUtil.dpToPx(8);
        // Every cell gets 8dp of space above it, and cells in the row numbered itemCount /
        // spanCount also get 8dp below. For example, with 7 entries 7 / 5 = 1, so positions 5 and
        // 6, whose row is 6 / 5 = 1, get the bottom gap.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int position = parent.getLayoutManager().getPosition(view);
                outRect.top = spacing;
                if (position / spanCount == parent.getLayoutManager().getItemCount() / spanCount) {
                    outRect.bottom = spacing;
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // ItemClickListener is attached to the inner list only once; its callback receives the
        // clicked holder and that entry's position.
        recyclerView.addOnItemTouchListener(new ItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                super.onItemClick(vh, position);


                // getItem throws if the position lies beyond the current list.
                StoreNavigation item = adapter.getItem(position);
                String eventName;
                // Event names follow the position, not the entry's content. The first five slots
                // get fixed names, e.g. position 3 logs store_navigator_free, and position 5
                // onward logs store_navigator_other. If the entries change order, the same entry
                // logs a different event.
                switch (position) {
                    case 0:
                        eventName = "store_navigator_classify";
                        break;
                    case 1:
                        eventName = "store_navigator_rank";
                        break;
                    case 2:
                        eventName = "store_navigator_complete";
                        break;
                    case 3:
                        eventName = "store_navigator_free";
                        break;
                    case 4:
                        eventName = "store_navigator_special";
                        break;
                    default:
                        eventName = "store_navigator_other";
                        break;
                }
                MobclickAgent.onEvent(context, eventName);

                // An entry with a non-empty appLink first tries an in-app route built from the
                // reader scheme, the reader host and appLink as the path.
                if (!TextUtils.isEmpty(item.appLink)) {
                    Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                            .authority(context.getString(R.string.reader_url_host))
                            .path(item.appLink)
                            .build();
                    Intent intent = new Intent("elritix.intent.action.NAVIGATION");
                    intent.setData(uri);
                    intent.addCategory("android.intent.category.DEFAULT");

                    // Checking for a matching activity before starting means an unhandled route
                    // falls through to the link below instead of throwing.
                    List<ResolveInfo> resInfo =
                            context.getPackageManager().queryIntentActivities(intent, 0);
                    if ((resInfo != null) && !resInfo.isEmpty()) {
                        context.startActivity(intent);
                        return;
                    }
                }

                // Fall back to the web link when no activity handles the navigation intent
                Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
                        .authority("link.app")
                        .appendQueryParameter("url", item.url)
                        .build();
                // This uses the same link.app form as banner clicks; no handler lookup is made
                // here, so startActivity throws if nothing handles the intent.
                Intent intent = new Intent("elritix.intent.action.APP_LINK");
                intent.setData(uri);
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addCategory("android.intent.category.BROWSABLE");
                context.startActivity(intent);
            }
        });

        return holder;
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.book_store_navigator)
        RecyclerView navigator;

        HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
