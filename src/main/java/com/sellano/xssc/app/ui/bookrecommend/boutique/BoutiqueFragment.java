/*
 * Shows a paged, pull-to-refresh list of recommended books and opens a book's detail screen when
 * one is tapped. The presenter is created in onAttach() and starts loading there, before any view
 * exists. onCreateView() then subscribes to the presenter's recommend stream, and every emission
 * passes through handleResult(), which updates the status layout, the adapter and the refresh
 * spinner. Scrolling to the list end calls loadMore(), which asks for the next page by offset; a
 * swipe refresh calls refresh(). The inflated view is kept across view destruction, so later
 * onCreateView() calls reuse it and only resubscribe.
 */
package com.sellano.xssc.app.ui.bookrecommend.boutique;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evbetor.app.domain.Resource;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.ui.MainActivity;
import com.evbetor.app.ui.bookdetail.BookDetailActivity;
import com.evbetor.app.ui.bookrecommend.boutique.BoutiquePresenter;
import com.evbetor.app.util.ToastUtils;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.evbetor.app.widget.StatusLayout;
import com.elritix.domain.model.Selected;
import com.elritix.xm.analysis.Analytics;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import elritix.io.component.utils.DensityUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.xssc.app.R;

/**
 * Also implements the tab-reselect callback, so reselecting this tab scrolls the list back to the
 * top.
 */
public class BoutiqueFragment extends Fragment implements MainActivity.TabReselectListener {
    @BindView(R.id.boutique_list_refresh)
    ScrollChildSwipeRefreshLayout mViewRefresh;
    @BindView(R.id.boutique_list_view)
    RecyclerView mViewList;
    @BindView(R.id.boutique_list_status)
    StatusLayout mViewStatus;
    /**
     * Inflated once and reused; onDestroyView() detaches it from its parent instead of dropping
     * it.
     */
    private View mRootView;
    /**
     * Holds the refresh and data subscriptions; created in onAttach(), cleared in onDestroyView().
     */
    private io.reactivex.disposables.CompositeDisposable mDisposables;
    BoutiqueAdapter mAdapter;
    private BoutiquePresenter mPresenter;
    /**
     * Number of ad entries removed from loaded pages since the last refresh, added to the page
     * offset in loadMore().
     */
    private int mAdCount = 0;

    /**
     * Maps each resource state onto the status layout, the adapter's load-more footer and the
     * refresh spinner. The numeric status codes are passed to StatusLayout as they stand.
     */
    private void handleResult(Resource<List<Selected>> result) {
        switch (result.state) {
            case LOADING:
                mViewStatus.setStatus(0);
                break;
            case SUCCESS:
                List<Selected> selecteds = result.getData();

                // Null data ends load-more outright; an empty list only ends it when items are
                // already shown.
                if (selecteds != null) {
                    mAdapter.loadMoreComplete();

                    if (!selecteds.isEmpty()) {
                        // Ads are removed but counted, so the next page offset still includes them
                        Iterator<Selected> iterator = selecteds.iterator();
                        while (iterator.hasNext()) {
                            Selected s = iterator.next();
                            // Each item's type must be non-null here, or equals() is called on
                            // null.
                            if (s.getType().equals("ad")) {
                                iterator.remove();
                                mAdCount++;
                            }
                        }
                        mViewStatus.setStatus(3);

                        if (mViewRefresh.isRefreshing()) {
                            mAdapter.setNewData(selecteds);
                        } else {
                            mAdapter.setNewData(selecteds);
                        }
                    } else {
                        // An empty page with nothing listed sets status 1; with items already
                        // listed, the list stays visible and the footer reports the end.
                        if (mAdapter.getData().size() == 0) {
                            mViewStatus.setStatus(1);
                        } else {
                            mViewStatus.setStatus(3);
                            mAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    mAdapter.loadMoreEnd();
                }
                mViewRefresh.setRefreshing(false);
                break;
            case COMPLETE:
                // Status 1 is set only for a non-null empty list; null data just stops the spinner
                // and ends paging.
                if (result.getData() != null && result.getData().isEmpty()) {
                    mViewStatus.setStatus(1);
                }
                mViewRefresh.setRefreshing(false);
                mAdapter.loadMoreEnd();
                break;
            case ERROR:
                String message = result.msg;
                ToastUtils.show(getContext(), message);
                // Status 2 is set only when the list is empty, so a failed page load leaves the
                // items already shown in place.
                int contentCount = mAdapter.getDataCount();
                if (contentCount == 0) {
                    mViewStatus.setStatus(2);
                }
                mAdapter.loadMoreFail();

                mViewRefresh.setRefreshing(false);
                break;
        }
    }

    /**
     * The emitted value is ignored; resetting the ad count makes the next offsets start again from
     * zero.
     */
    private void refresh(Object whatever) {
        mAdCount = 0;
        mPresenter.load();
    }

    /**
     * With isNext true the first value the stream delivers is dropped. This is used when
     * resubscribing after the view is rebuilt.
     */
    private void loadData(boolean isNext) {
        mDisposables.add(
                mPresenter.observeRecommends()
                        .skip(isNext ? 1L : 0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::handleResult)
        );
    }

    private void loadMore() {
        // Example: a first page of 10 items with 2 ads leaves 8 in the adapter and mAdCount at 2,
        // so the next request uses offset 10.
        mPresenter.requestPage(mAdapter.getDataCount() + mAdCount);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call builds the list; later calls find the cached view and take the else
        // branch.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.boutique_frag_xssc, container, false);
            ButterKnife.bind(this, mRootView);
            mAdapter = new BoutiqueAdapter();
            mAdapter.setHasStableIds(false);
            mAdapter.setNewData(new ArrayList<Selected>());
            mViewList.setAdapter(mAdapter);
            mViewList.setLayoutManager(new LinearLayoutManager(getContext()));
            // Top gap is 10dp for the first item and 16dp for the rest, with 15dp on each side.
            mViewList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);

                    int itemPosition = parent.getChildAdapterPosition(view);
                    outRect.top = DensityUtil.dp2px(itemPosition == 0 ? 10 : 16);
                    outRect.left = DensityUtil.dp2px(15);
                    outRect.right = DensityUtil.dp2px(15);
                }
            });
            mViewList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public final void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Integer.valueOf throws NumberFormatException if the id is not a decimal
                    // integer, so the item's id must be numeric.
                    String bookId = ((Selected) mAdapter.getData().get(position)).getBookId();
                    BookDetailActivity.start(requireContext(), Integer.valueOf(bookId));
                    Map<String, String> map = new HashMap<>();
                    map.put("book_id", bookId);
                    Analytics.trackEvent("boutique_book", RepositoryProvider.getUserId(), map);
                }
            });
            // Needs mDisposables, which onAttach() creates before onCreateView() runs.
            mAdapter.setOnLoadMoreListener(this::loadMore, mViewList);
            mDisposables.add(
                    com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mViewRefresh)
                            .subscribe(this::refresh)
            );

            mViewRefresh.setScollUpChild(mViewList);
            loadData(false);
        } else {
            // After the view is rebuilt, the subscription removed in onDestroyView() is made again.
            mDisposables.add(
                    com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout.refreshes(mViewRefresh)
                            .subscribe(this::refresh)
            );
            // Subscribes again to the presenter started in onAttach(), skipping its first
            // emission.
            loadData(true);
        }
        return mRootView;
    }

    @Override
    public final void onTabReselected() {
        // Smooth scroll, so a long list animates back to the top.
        mViewList.smoothScrollToPosition(0);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // Created here rather than in onCreateView() so it exists before the view is built.
        mDisposables = new io.reactivex.disposables.CompositeDisposable();

        mPresenter = new BoutiquePresenter(
                RepositoryProvider.INSTANCE.getBannerRepository(),
                RepositoryProvider.INSTANCE.getAccountRepository()
        );

        // Loading starts at attach time; results reach handleResult() only once onCreateView() has
        // subscribed.
        mPresenter.load();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the presenter's own work when the fragment itself is destroyed, not just its view.
        mPresenter.getDisposables().clear();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // A view with a parent cannot be added to another, so the cached root is detached for
        // reuse on the next onCreateView().
        ViewParent parent = mRootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(mRootView);
        }
        mViewRefresh.setRefreshing(false);
        // Clears both the refresh and the data subscriptions; the container stays usable, so
        // onCreateView() can add new ones.
        mDisposables.clear();
    }
}
