/*
 * Book store screen: a refreshable RecyclerView laid out by a VirtualLayoutManager, whose delegate
 * adapter stacks a banner header, a navigator row and, for each recommendation section, a title
 * followed by a book adapter. BookStoreViewModel is created and starts loading in onAttach;
 * onCreateView subscribes to its banner, navigation, recommendation and error streams, and each
 * result replaces adapter data on the main thread. The root view and adapters are kept across view
 * recreation, so a later onCreateView reuses them. Scrolling the header fades a gradient top
 * panel, and tapping a book opens the reader.
 */
package com.evbetor.app.ui.bookstore;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.jakewharton.rxbinding2.support.v4.widget.RxSwipeRefreshLayout;
import com.evbetor.app.R;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.ui.MainActivity;
import com.evbetor.app.ui.bookstore.adapter.BaseBookAdapter;
import com.evbetor.app.ui.bookstore.adapter.BookGridAdapter;
import com.evbetor.app.ui.bookstore.adapter.BookListAdapter;
import com.evbetor.app.ui.bookstore.adapter.BookMixedAdapter;
import com.evbetor.app.ui.bookstore.adapter.GridBookAdapter;
import com.evbetor.app.ui.bookstore.adapter.ListBookAdapter;
import com.evbetor.app.ui.bookstore.adapter.StoreHeaderAdapter;
import com.evbetor.app.ui.bookstore.adapter.StoreNavigatorAdapter;
import com.evbetor.app.ui.bookstore.adapter.TitleAdapter;
import com.evbetor.app.ui.reader.ReaderActivity2;
import com.evbetor.app.widget.ScrollChildSwipeRefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.Banner;
import com.elritix.domain.model.StoreNavigation;
import com.elritix.domain.model.StoreRecommend;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elritix.io.component.utils.DensityUtil;

public class BookStoreFragment extends Fragment implements MainActivity.TabReselectListener {
    @BindView(R.id.book_store_recommends)
    RecyclerView mRecommends;

    @BindView(R.id.book_store_refresh)
    ScrollChildSwipeRefreshLayout mRefreshLayout;

    @BindView(R.id.book_store_top_panel)
    View mTopPanel;

    VirtualLayoutManager layoutManager;
    StoreDelegateAdapter delegateAdapter;

    private StoreHeaderAdapter headerAdapter;
    private StoreNavigatorAdapter navigatorAdapter;

    private BookStoreViewModel presenter;
    private View rootView;
    private CompositeDisposable disposables;

    /**
     * True while the panel shows a partial fade; the scroll listener uses it to apply the full
     * colors just once after the header passes its limit.
     */
    boolean topPanelColored = false;
    /**
     * Shared two-color array behind gradientDrawable; the scroll listener writes into it and then
     * pushes it back with setColors.
     */
    int[] gradientColors = new int[]{0, 0};
    /**
     * Left-to-right gradient that starts fully transparent, both colors 0, until scrolling colors
     * it.
     */
    GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, gradientColors);
    ArgbEvaluator argbEvaluator = new ArgbEvaluator();

    public static Fragment newInstance() {
        return new BookStoreFragment();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is only detached in onDestroyView and never dropped, so inflation, binding and
        // adapter setup run just on the first call; later calls reuse the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.book_store_frag, container, false);
            ButterKnife.bind(this, rootView);

            // The refresh spinner starts at the top and settles 72dp down.
            mRefreshLayout.setProgressViewEndTarget(false, DensityUtil.dpToPx(72));
            mRefreshLayout.setProgressViewOffset(false, 0, DensityUtil.dpToPx(72));

            mTopPanel.setBackground(gradientDrawable);

            mRefreshLayout.setScollUpChild(mRecommends);
            layoutManager = new VirtualLayoutManager(requireContext());
            mRecommends.setLayoutManager(layoutManager);
            delegateAdapter = new StoreDelegateAdapter(layoutManager);
            mRecommends.setAdapter(delegateAdapter);

            mRecommends.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Adds 56dp below the last item only, so when fully scrolled the final row
                    // ends 56dp above the list's bottom edge.
                    if (parent.getChildAdapterPosition(view) == parent.getLayoutManager().getItemCount() - 1) {
                        outRect.bottom = DensityUtil.dpToPx(56);
                    }
                }
            });

            mRecommends.addOnItemTouchListener(new ItemClickListener() {
                @Override
                protected final void onItemClick(RecyclerView.ViewHolder vh, int position) {
                    // Maps the global position to its child adapter and local offset; the book id
                    // comes from that adapter's getItemId, or stays -1 when no adapter owns the
                    // position.
                    Pair pair = delegateAdapter.findAdapterByPosition(position);

                    long bookId = -1;

                    if (pair != null) {
                        DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) pair.second;
                        int local = delegateAdapter.findOffsetPosition(position);
                        bookId = adapter.getItemId(local);
                    }
                    // The id is narrowed to int for the reader; the map records the book id and
                    // the section id taken from BaseBookAdapter.id, or -1 for adapters such as
                    // titles.
                    ReaderActivity2.start(getActivity(), (int) bookId);
                    Map<String, String> map = new HashMap<>();
                    map.put("book_id", String.valueOf(bookId));
                    int pos = -1;
                    Pair adapterItem = delegateAdapter.findAdapterByPosition(position);
                    if (adapterItem != null) {
                        DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) adapterItem.second;
                        if (adapter instanceof BaseBookAdapter) {
                            pos = ((BaseBookAdapter) adapter).id;
                        }
                    }
                    map.put("position", "" + pos);
                }
            });

            // 根据头部滚动距离渐变顶部栏颜色
            mRecommends.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Returns null once the header has scrolled off and is no longer laid out.
                    View headerView = layoutManager.findViewByPosition(0);
                    int limit = DensityUtil.dpToPx(120);
                    // Once the header is gone or has moved more than 120dp up, the panel gets the
                    // full start and end colors one time, and later scrolls in that range return
                    // early while topPanelColored is false.
                    if (headerView == null || headerView.getTop() < -limit) {
                        if (topPanelColored) {
                            topPanelColored = false;

                            int startColor = ContextCompat.getColor(getContext(), R.color.top_panel_start_color);
                            int endColor = ContextCompat.getColor(getContext(), R.color.top_panel_end_color);
                            gradientColors[0] = startColor;
                            gradientColors[1] = endColor;
                            gradientDrawable.setColors(gradientColors);
                            gradientDrawable.invalidateSelf();
                        }
                        return;
                    }
                    // percent rises from 0 to 1 as the header moves up; e.g. a header at y = -60dp
                    // gives 60/120 = 0.5, blending each end color halfway from transparent 0.
                    float top = Math.abs(headerView.getY());
                    float percent = top / limit;
                    int startColor = (int) argbEvaluator.evaluate(percent, 0, ContextCompat.getColor(getContext(), R.color.top_panel_start_color));
                    int endColor = (int) argbEvaluator.evaluate(percent, 0, ContextCompat.getColor(getContext(), R.color.top_panel_end_color));
                    gradientColors[0] = startColor;
                    gradientColors[1] = endColor;
                    gradientDrawable.setColors(gradientColors);
                    gradientDrawable.invalidateSelf();
                    // Marks the panel as partly colored so the next scroll past the limit snaps it
                    // to the full colors.
                    topPanelColored = true;
                }
            });


            headerAdapter = new StoreHeaderAdapter();
            navigatorAdapter = new StoreNavigatorAdapter();
            // Header and navigator are the first two adapters even before any section data
            // arrives; bindSections re-adds them in the same order.
            delegateAdapter.addAdapter(headerAdapter);
            delegateAdapter.addAdapter(navigatorAdapter);

            // First creation takes every emission of each stream.
            loadData(false);
        } else {
            // On reuse the adapters still hold earlier data, so loadData(true) drops the first
            // emission of each data stream and any leftover spinner is stopped.
            mRefreshLayout.setRefreshing(false);
            loadData(true);
        }

        // Subscribed on every onCreateView because onDestroyView clears disposables; each
        // pull-to-refresh asks the view model to reload everything.
        disposables.add(RxSwipeRefreshLayout.refreshes(mRefreshLayout).subscribe(this::refreshData));
        return rootView;
    }

    private void refreshData(Object o) {
        presenter.loadAll();
    }

    @Override
    public final void onTabReselected() {
        mRecommends.smoothScrollToPosition(0);
    }

    private void loadData(boolean cache) {
        // Each data stream skips one value when cache is true, is observed on the main thread,
        // stops the spinner in doOnNext and then binds; the error stream is never skipped, so
        // failures always stop the spinner.
        Disposable bannerDisposable = presenter.observeBanners()
                .skip(cache ? 1L : 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onBannersLoaded)
                .subscribe(this::bindBanners);
        disposables.add(bannerDisposable);

        Disposable navigationDisposable = presenter.observeNavigation()
                .skip(cache ? 1L : 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onNavigatorsLoaded)
                .subscribe(this::bindNavigators);
        disposables.add(navigationDisposable);

        Disposable recommendDisposable = presenter.observeRecommend()
                .skip(cache ? 1L : 0L)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(this::onSectionsLoaded)
                .subscribe(this::bindSections);
        disposables.add(recommendDisposable);

        Disposable errorDisposable = presenter.observeError()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadFailed);
        disposables.add(errorDisposable);
    }

    private void bindBanners(List<Banner> banners) {
        List<BannerItem> adapterItems = new ArrayList<>();
        for (Banner banner : banners) {
            adapterItems.add(new BannerItem(banner));
        }
        // Replaces the banner list in place and refreshes only the header adapter's item 0.
        headerAdapter.banners.clear();
        headerAdapter.banners.addAll(adapterItems);
        headerAdapter.notifyItemChanged(0);
    }

    private void onBannersLoaded(List<Banner> banners) {
        hideRefreshing();
    }

    private void onNavigatorsLoaded(List<StoreNavigation> storeNavigations) {
        hideRefreshing();
    }

    private void onSectionsLoaded(List<StoreRecommend> storeRecommends) {
        hideRefreshing();
    }

    private void onLoadFailed(String errorText) {
        mRefreshLayout.setRefreshing(false);
    }

    private void bindNavigators(List<StoreNavigation> navigations) {
        navigatorAdapter.navigations.clear();
        navigatorAdapter.navigations.addAll(navigations);
        // Refreshes only the navigator adapter's item 0 after its list is replaced in place.
        navigatorAdapter.notifyItemChanged(0);
    }

    private void bindSections(List<StoreRecommend> storeRecommends) {
        // Rebuilds the whole adapter list: header and navigator stay at the top, then each section
        // adds a TitleAdapter and a book adapter chosen by its type.
        delegateAdapter.clear();
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        adapters.add(headerAdapter);
        adapters.add(navigatorAdapter);
        for (StoreRecommend storeRecommend : storeRecommends) {
            adapters.add(new TitleAdapter(storeRecommend.name, storeRecommend.limitTime));
            BaseBookAdapter adapter;
            // Types 1 to 5 pick a layout; any other type falls back to ListBookAdapter, the same
            // as type 2.
            switch (storeRecommend.type) {
                case 1:
                    adapter = new GridBookAdapter();
                    break;
                case 2:
                    adapter = new ListBookAdapter();
                    break;
                case 3:
                    adapter = new BookListAdapter();
                    break;
                case 4:
                    adapter = new BookGridAdapter();
                    break;
                case 5:
                    adapter = new BookMixedAdapter();
                    break;
                default:
                    adapter = new ListBookAdapter();
                    break;
            }
            // The section id is stored on the adapter so an item click can report which section
            // the book came from.
            adapter.id = storeRecommend.id;
            adapter.setBooks(storeRecommend.books);

            adapters.add(adapter);
        }
        delegateAdapter.setAdapters(adapters);
        delegateAdapter.notifyDataSetChanged();

    }

    private void hideRefreshing() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);

        // A new CompositeDisposable per attach holds the view's subscriptions; it must exist
        // before onCreateView adds to it.
        disposables = new CompositeDisposable();

        // Loading starts here, before onCreateView subscribes to the view model's streams.
        presenter = new BookStoreViewModel(RepositoryProvider.getHomeRepository(), RepositoryProvider.getAccountRepository());
        presenter.loadAll();

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The view model's own subscriptions are cleared only when the fragment itself is
        // destroyed, not when just its view is.
        presenter.disposables.clear();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Detaches the kept rootView from its old container so the next onCreateView can return it
        // again, then clears the view's subscriptions.
        final ViewParent parent = rootView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(rootView);
        }
        disposables.clear();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Page tracking for this screen, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("bookStore");
    }

    @Override
    public final void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("bookStore");
        // Forces the next scroll beyond the header limit to reapply the full gradient colors.
        topPanelColored = true;
    }
}
