package com.evbetor.app.ui.search;

import com.evbetor.app.ui.BaseViewModel;
import com.elritix.domain.model.Recommend;
import com.elritix.domain.repository.HistoryRepository;
import com.elritix.domain.repository.RankRepository;

import io.reactivex.c.g;
import io.reactivex.h;
import io.reactivex.subjects.a;

import java.util.List;

/**
 * Loads history, hot keywords and recommendations into subjects for the hint fragment.
 */
final class SearchHintPresenter extends BaseViewModel {
    /**
     * These subjects cache their last value, so a fragment subscribing after a load still gets the
     * current list.
     */
    a<List<String>> historySubject = a.a();
    a<List<String>> hotSubject = a.a();
    a<Recommend> recommendSubject = a.a();
    private HistoryRepository searchRepository;
    private RankRepository recommendRepository;
    io.reactivex.disposables.a disposables4;

    public SearchHintPresenter(HistoryRepository searchRepository, RankRepository recommendRepository) {
        this.searchRepository = searchRepository;
        this.recommendRepository = recommendRepository;
        this.disposables4 = new io.reactivex.disposables.a();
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

    /**
     * Starts all three loads; each logs its errors and does not publish anything on failure.
     */
    public final void loadHints() {
        h historyObs =
                this.searchRepository
                .loadHistoryKeys();
        io.reactivex.disposables.b historyDisposable =
                io.reactivex.e.a.a(new io.reactivex.internal.operators.observable.h(historyObs)).a((g<List>) keywords -> {
                            this.publishHistory(keywords);
                        }
                        , (g<Throwable>) Throwable::printStackTrace);

        io.reactivex.disposables.b hotDisposable =
                this.searchRepository
                        .loadKeywords()
                        .c()
                        .a((g<List<String>>) hotKeywords -> {
                            this.publishHot(hotKeywords);
                        }, (g<Throwable>) Throwable::printStackTrace);

        io.reactivex.disposables.b recommendDisposable =
                this.recommendRepository
                        .loadRankDetail("search").c().a((g<Recommend>) recommend -> {
                            this.publishRecommend(recommend);
                        }, (g<Throwable>) Throwable::printStackTrace);

        this.disposables4.a(historyDisposable);
        this.disposables4.a(hotDisposable);
        this.disposables4.a(recommendDisposable);
    }

    /**
     * Runs the clear on a background scheduler; the result is not disposed or observed.
     */
    public final void clearHistoryAsync() {
        io.reactivex.a_2.a(() -> clearHistory())
                .b(io.reactivex.f.a.b())
                .c();
    }
}
