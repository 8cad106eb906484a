/*
 * Loads search history, hot keywords and the "search" recommendation from two repositories and
 * republishes each through a BehaviorSubject. A view that subscribes later therefore still
 * receives the latest value at once. loadHints starts the three loads and keeps their
 * subscriptions in disposables4, which the caller must clear to stop them, and load errors are
 * only printed. clearHistoryAsync empties the history on an IO thread.
 */
package com.evbetor.app.ui.search;

import com.evbetor.app.ui.BaseViewModel;
import com.elritix.domain.model.Recommend;
import com.elritix.domain.repository.HistoryRepository;
import com.elritix.domain.repository.RankRepository;

import io.reactivex.functions.Consumer;
import io.reactivex.Flowable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

final class SearchHintPresenter extends BaseViewModel {
    /**
     * Package-visible so that the fragment can observe them. Values are pushed on whatever thread
     * the repository emits on.
     */
    BehaviorSubject<List<String>> historySubject = BehaviorSubject.create();
    BehaviorSubject<List<String>> hotSubject = BehaviorSubject.create();
    BehaviorSubject<Recommend> recommendSubject = BehaviorSubject.create();
    private HistoryRepository searchRepository;
    private RankRepository recommendRepository;
    io.reactivex.disposables.CompositeDisposable disposables4;

    public SearchHintPresenter(HistoryRepository searchRepository, RankRepository recommendRepository) {
        this.searchRepository = searchRepository;
        this.recommendRepository = recommendRepository;
        this.disposables4 = new io.reactivex.disposables.CompositeDisposable();
    }

    private void publishRecommend(Recommend books) {
        recommendSubject.onNext(books);
    }

    private void publishHot(List hotKeywords) {
        hotSubject.onNext(hotKeywords);
    }

    private void publishHistory(List keywords) {
        historySubject.onNext(keywords);
    }

    private void clearHistory() {
        this.searchRepository.clearHistory();
    }

    public final void loadHints() {
        Flowable historyObs =
                this.searchRepository
                .loadHistoryKeys();
        io.reactivex.disposables.Disposable historyDisposable =
                historyObs.toObservable().subscribe((Consumer<List>) keywords -> {
                            this.publishHistory(keywords);
                        }
                        , (Consumer<Throwable>) Throwable::printStackTrace);

        io.reactivex.disposables.Disposable hotDisposable =
                this.searchRepository
                        .loadKeywords()
                        .hide()
                        .subscribe((Consumer<List<String>>) hotKeywords -> {
                            this.publishHot(hotKeywords);
                        }, (Consumer<Throwable>) Throwable::printStackTrace);

        io.reactivex.disposables.Disposable recommendDisposable =
                this.recommendRepository
                        .loadRecommend("search").hide().subscribe((Consumer<Recommend>) recommend -> {
                            this.publishRecommend(recommend);
                        }, (Consumer<Throwable>) Throwable::printStackTrace);

        // Calling loadHints again without clearing adds three more subscriptions next to the old
        // ones.
        this.disposables4.add(historyDisposable);
        this.disposables4.add(hotDisposable);
        this.disposables4.add(recommendDisposable);
    }

    public final void clearHistoryAsync() {
        // Fire-and-forget: the subscription isn't stored, so clearing disposables4 does not cancel
        // it, and nothing here republishes the history afterwards.
        io.reactivex.Completable.fromAction(() -> clearHistory())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }
}
