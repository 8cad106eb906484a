/*
 * A single-row vlayout section that wraps a nested four-column RecyclerView of navigation
 * shortcuts. onCreateViewHolder sets up the inner grid, its spacing and its tap handling once per
 * holder. onBindViewHolder then gives the current public items list to the inner NavigatorAdapter
 * and refreshes it. A tap first tries an in-app navigation link when the item has one and some
 * activity can handle it. Otherwise it falls back to a generic app-link intent carrying the item's
 * URL.
 */
package com.sellano.xssc.app.ui.bookrecommend.bookstore.adapter;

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
import com.evbetor.app.ui.bookstore.ItemClickListener;
import com.elritix.domain.model.StoreNavigation;

import java.util.ArrayList;
import java.util.List;

import net.xssc.app.R;

import elritix.io.component.utils.DensityUtil;

public final class StoreNavigatorAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

  public List<StoreNavigation> items = new ArrayList<>();
  private static final int NAVIGATOR_LAYOUT = R.layout.book_store_navigator;

  @Override public final long getItemId(int position) {
    // A fixed id for the one navigator row, different from the header section's fixed id.
    return 1073741824L;
  }

  @Override public final int getItemCount() {
    return 1;
  }

  @Override public final int getItemViewType(final int position) {
    // A fixed view type for the single navigator row.
    return 8;
  }

  @Override public final LayoutHelper onCreateLayoutHelper() {
    // Adds 8dp above and below the whole grid section.
    SingleLayoutHelper helper = new SingleLayoutHelper();
    helper.setPaddingBottom(DensityUtil.dpToPx(8));
    helper.setPaddingTop(DensityUtil.dpToPx(8));
    return helper;
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    RecyclerView.Adapter adapter = ((HeaderHolder) holder).navigator.getAdapter();
    // The inner adapter receives this same list object, not a copy, so it shows whatever items
    // holds at bind time.
    if (adapter != null) {
      NavigatorAdapter navigatorAdapter = (NavigatorAdapter) adapter;
      navigatorAdapter.items = items;
      navigatorAdapter.notifyDataSetChanged();
    }
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Context context = parent.getContext();
    LayoutInflater layoutInflater = LayoutInflater.from(context);
    View itemView = layoutInflater.inflate(NAVIGATOR_LAYOUT, parent, false);
    HeaderHolder holder = new HeaderHolder(itemView);
    RecyclerView navigator = holder.navigator;
    // Four columns, matching the spanCount used by the decoration below.
    GridLayoutManager layoutManager = new GridLayoutManager(context, 4);
    NavigatorAdapter navigatorAdapter = new NavigatorAdapter();
    navigator.setLayoutManager(layoutManager);
    navigatorAdapter.setHasStableIds(true);
    int gap = DensityUtil.dpToPx(8);

    navigator.addItemDecoration(new RecyclerView.ItemDecoration() {
      // The column count and the 8dp gap are captured from the enclosing method. spanCount must
      // match the layout manager's four columns for the last-row test to hold.
      private final int spanCount = 4, spacing = gap;

      @Override
      public void getItemOffsets(Rect outRect, View view, final RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // The adapter position of the child; its row index is position / spanCount.
        int childId = parent.getLayoutManager().getPosition(view);
        // Every cell gets a 3dp top offset.
        outRect.top = DensityUtil.dpToPx(3);
        // only the last row gets the bottom spacing
        if (childId / spanCount != (parent.getLayoutManager().getItemCount() - 1) / spanCount) return;
        // Example: with 10 items the last row is (10 - 1) / 4 = 2. Positions 8 and 9 get the gap,
        // while position 7 is in row 1 and returns early.
        outRect.bottom = spacing;
      }
    });
    navigator.setAdapter(navigatorAdapter);
    navigator.addOnItemTouchListener(new ItemClickListener() {
      @Override
      public void onItemClick(RecyclerView.ViewHolder vh, int position) {
        super.onItemClick(vh, position);
        // The position indexes the inner adapter's list, which is the one last assigned by
        // onBindViewHolder.
        StoreNavigation navigation = navigatorAdapter.getItem(position);
        boolean foundActivity = false;
        // A null or empty app link skips straight to the URL fallback.
        if (!TextUtils.isEmpty(navigation.getAppLink())) {
          // Builds a URI from the app's scheme and host resources, using the item's app link as
          // the path.
          Uri uri = new Uri.Builder().scheme(context.getString(R.string.reader_url_scheme))
              .authority(context.getString(R.string.reader_url_host))
              .path(navigation.getAppLink())
              .build();
          Intent intent = new Intent("elritix.intent.action.NAVIGATION", uri);
          intent.addCategory(Intent.CATEGORY_DEFAULT);
          // Checks first whether any activity accepts this action and URI, because starting an
          // intent with no handler throws ActivityNotFoundException.
          List<ResolveInfo> infoList =
              context.getPackageManager().queryIntentActivities(intent, 0);

          if (infoList != null && !infoList.isEmpty()) {
            foundActivity = true;
          }

          // Returning here keeps the fallback link from also being started.
          if (foundActivity) {
            context.startActivity(intent);
            return;
          }
        }
        // Fallback: wraps the item's URL in an app-link URI, in the same shape as the banner
        // links.
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.scheme(context.getString(R.string.reader_url_scheme))
            .authority("link.app")
            .appendQueryParameter("url", navigation.getUrl())
            .build();
        // Unlike the banner path, no target package is set, so resolution is left to the system.
        Intent intent = new Intent("elritix.intent.action.APP_LINK", uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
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
