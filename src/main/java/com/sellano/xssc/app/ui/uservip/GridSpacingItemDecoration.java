/*
 * Adds spacing around the items of a RecyclerView. With a grid layout it gives the first row a top
 * margin and shares the outer page margins and the column gaps so that each column ends up the
 * same width, and it adds bottom space under the last adapter item.
 */
package com.sellano.xssc.app.ui.uservip;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import elritix.io.component.utils.DensityUtil;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

  @Override public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    super.getItemOffsets(outRect, view, parent, state);
    int topMargin = DensityUtil.dpToPx(18);
    float itemSpace = DensityUtil.dpToPx(8);
    float pagerMargin = DensityUtil.dpToPx(14);

    RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
    RecyclerView.Adapter adapter = parent.getAdapter();
    int itemCount = adapter.getItemCount();
    if (layoutManager instanceof GridLayoutManager) {
      // getSpanCount and getChildAdapterPosition are used as they stand, as the span count and the
      // adapter position of the view.
      int spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
      int childAdapterPosition = parent.getChildAdapterPosition(view);
      int column = childAdapterPosition % spanCount;
      // Positions below spanCount make up the first row, so every later row gets a top offset of
      // 0.
      if (childAdapterPosition >= spanCount) {
        topMargin = 0;
      }
      outRect.top = topMargin;
      // Share the outer margins and gaps so that every column gets the same width
      float interval = ((spanCount - 1) * itemSpace + 2 * pagerMargin);
      float divisionValue = interval / spanCount;
      // Example at one pixel per dp with 3 columns: interval is 2*8 + 2*14 = 44 and divisionValue
      // is about 14.67. Column 0 gets left 14 and right 0, column 1 gets 7 and 7, and column 2
      // gets 0 and 14, so each column gives up 14 in total and neighbouring offsets add up to
      // about 8.
      outRect.left = (int) (pagerMargin + column * (itemSpace - divisionValue));
      outRect.right = (int) (interval * (column + 1) / spanCount - (column * itemSpace) - pagerMargin);
    }

    // This runs for any layout manager, not only grids, so the last item always gets the 15 dp
    // bottom offset.
    if (parent.getChildAdapterPosition(view) == itemCount - 1) {
      outRect.bottom = DensityUtil.dpToPx(15);
    }
  }
}
