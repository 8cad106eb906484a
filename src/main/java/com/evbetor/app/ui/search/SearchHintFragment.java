/*
 * Shows what the search screen offers before a query: recent search keywords, hot keywords and a
 * grid of recommended books. On resume it asks the presenter to load all three and subscribes to
 * the presenter's subjects on the main thread. Each emission rebuilds the history or hot rows, or
 * replaces the adapter's data. On pause it clears both its own subscriptions and the presenter's.
 * Clicking a history or hot keyword posts a HistoryEvent on the bus for the activity's field,
 * while clicking a book opens its detail screen and sends an analytics event.
 */
package com.evbetor.app.ui.search;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evbetor.app.R;
import com.evbetor.app.injection.RepositoryProvider;
import com.evbetor.app.common.bus.BusHolder;
import com.evbetor.app.ui.bookdetail.BookDetailActivity;
import com.evbetor.app.ui.search.history.SearchHistoryView;
import com.umeng.analytics.MobclickAgent;
import com.elritix.domain.model.Recommend;
import com.elritix.xm.analysis.Analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import elritix.io.component.utils.DensityUtil;
import elritix.io.component.widget.FlowLayout;

public class SearchHintFragment extends Fragment {
    public static final String TAG = SearchHintFragment.class.getName();
    /**
     * Copy of the last hot list shown, so that a click index from the flow layout maps back to its
     * keyword.
     */
    private List<String> hotKeywords = new ArrayList<>();
    @BindView(R.id.search_hint_history)
    View mHistoryArea;

    @BindView(R.id.search_history_clear)
    View mHistoryClear;

    @BindView(R.id.search_history_container)
    FlowLayout mHistoryContainer;

    @BindView(R.id.search_hint_hot_container)
    FlowLayout mHotContainer;

    @BindView(R.id.search_hint_recommend_list)
    RecyclerView mRecommendList;

    /**
     * Besides showing the grid, the adapter's recommendResult is read by the click handler to
     * report the recommendation id.
     */
    SearchRecommendAdapter recommendAdapter;

    private io.reactivex.disposables.CompositeDisposable disposables;

    private SearchHintPresenter presenter;

    public static Fragment newInstance() {
        return new SearchHintFragment();
    }

    private void onHotKeywordClick(View eventSource, View view, int index) {
        // index is the position of the clicked child in mHotContainer, and showHot adds the
        // children in the same order as this list.
        String keyword = this.hotKeywords.get(index);
        BusHolder.getBus().post(SearchActivity.HistoryEvent.EVENT.setKeyword(keyword));

        MobclickAgent.onEvent(
                getContext(), "search_hot_keyword");
    }

    private void showRecommend(Recommend recommendResult) {
        // The result is stored before the new data is set, so that a later click can report its
        // id.
        recommendAdapter.recommendResult = recommendResult;

        recommendAdapter.setNewData(recommendResult.getData());
    }

    private static void onHistoryKeywordClick(String keyword, View view) {
        BusHolder.getBus().post(SearchActivity.HistoryEvent.EVENT.setKeyword(keyword));
    }

    private void showHistory(List<String> keywords) {
        // Old rows are removed first so that repeated emissions don't stack duplicates. An empty
        // list hides the whole history area instead.
        this.mHistoryContainer.removeAllViews();
        if (keywords.isEmpty()) {
            this.mHistoryArea.setVisibility(View.GONE);
            return;
        }

        this.mHistoryArea.setVisibility(View.VISIBLE);
        int itemHeight = DensityUtil.dpToPx(36);
        for (String keyword : keywords) {
            SearchHistoryView historyView = new SearchHistoryView(getContext());

            historyView.setKeyword(keyword);
            // -2 is wrap-content width; each row is 36dp high, converted to pixels.
            historyView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, itemHeight));
            historyView.setOnClickListener(view -> {
                onHistoryKeywordClick(keyword, view);
            });
            // Delete runs the repository removal on an IO thread and changes no views here. The
            // row only goes away if a new history list is emitted.
            historyView.setOnDeleteClickListener(view -> io.reactivex.Completable.fromAction(() -> RepositoryProvider.INSTANCE.getHistoryRepository().deleteHistoryKey(keyword))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe());

            // Index -1 appends the view at the end, which keeps the list's order.
            this.mHistoryContainer.addView(historyView, -1);
        }
    }

    private void onHistoryClearClick(View event) {
        this.presenter.clearHistoryAsync();
    }

    private void showHot(List<String> hotKeywords) {
        // The items are copied into the field's own list, so the click indexes follow what was
        // drawn.
        this.hotKeywords.clear();
        this.hotKeywords.addAll(hotKeywords);

        this.mHotContainer.removeAllViews();

        final int iconSize = DensityUtil.dpToPx(12);
        for (int i = 0; i < hotKeywords.size(); i++) {
            TextView keywordView = new TextView(getContext());

            // Only the first two keywords get the hot icon and red text. With a 12dp icon at
            // density 3, iconSize is 36px and the padding is 36 / 3 = 12px.
            if (i < 2) {
                Drawable hotDrawable = android.support.v4.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_hot);

                hotDrawable.setBounds(0, 0, iconSize, iconSize);

                keywordView.setCompoundDrawablesWithIntrinsicBounds(hotDrawable, null, null, null);
                keywordView.setCompoundDrawablePadding(iconSize / 3);

                keywordView.setTextColor(Color.RED);
            }

            keywordView.setLayoutParams(new LinearLayoutCompat.LayoutParams(-2, -2));
            keywordView.setText(hotKeywords.get(i));

            mHotContainer.addView(keywordView);
        }
    }

    /**
     * Cached root: onCreateView inflates and wires it only once and returns the same view on later
     * calls, so the adapter and listeners are created once per fragment instance.
     */
    private View rootView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_hint_frag, container, false);

            ButterKnife.bind(this, rootView);

            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            mRecommendList.setLayoutManager(layoutManager);

            recommendAdapter = new SearchRecommendAdapter();
            mRecommendList.setAdapter(recommendAdapter);

            mRecommendList.addOnItemTouchListener(new OnItemClickListener() {
                @Override
                public final void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int index) {
                    // SearchRecommendAdapter returns the book id as the item id; it is cast to int
                    // for the detail screen.
                    int itemId = (int) baseQuickAdapter.getItemId(index);

                    BookDetailActivity.Companion.start(requireContext(), itemId);

                    Map<String, String> extra = new HashMap<>();
                    extra.put("book_id", String.valueOf(itemId));
                    extra.put(
                            "position", "" + recommendAdapter.recommendResult.getId());
                    Analytics.trackEvent("search_recommend_book", RepositoryProvider.getUserId(), extra);
                }
            });

            mHotContainer.setItemClickListener(
                    (view, view2, index) -> {
                        onHotKeywordClick(view, view2, index);
                    });

            mHistoryClear.setOnClickListener(
                    event -> {
                        onHistoryClearClick(event);
                    });
        }

        return rootView;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, so the same container serves every onResume and onPause cycle.
        this.disposables = new io.reactivex.disposables.CompositeDisposable();
        this.presenter =
                new SearchHintPresenter(RepositoryProvider.INSTANCE.getHistoryRepository(), RepositoryProvider.INSTANCE.getRankRepository());
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();

        // Clearing the old parent detaches the cached root, so onCreateView can return it again
        // without the view still having a parent.
        ViewParent parentView = this.rootView.getParent();
        if (parentView != null) {
            ((ViewGroup) parentView).removeAllViews();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Loading starts before the subscriptions below. No value is lost because the subjects are
        // BehaviorSubjects and replay their latest value to late subscribers.
        this.presenter.loadHints();
        io.reactivex.disposables.Disposable historyDisposable =
                this.presenter.historySubject.hide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(keywords -> {
                    this.showHistory(keywords);
                });

        io.reactivex.disposables.Disposable hotDispossable =
                this.presenter.hotSubject.hide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(hotKeywords -> {
                    this.showHot(hotKeywords);
                });

        io.reactivex.disposables.Disposable recommendDisposable =
                this.presenter.recommendSubject.hide().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(books -> {
                    this.showRecommend(books);
                });

        this.disposables.add(historyDisposable);
        this.disposables.add(hotDispossable);
        this.disposables.add(recommendDisposable);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Clearing both containers stops the view updates and the repository loads while paused;
        // the next onResume loads and subscribes again.
        this.disposables.clear();
        this.presenter.disposables4.clear();
    }
}
