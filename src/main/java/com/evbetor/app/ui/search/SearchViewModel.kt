package com.evbetor.app.ui.search

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.domain.repository.HistoryRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class SearchViewModel(private val repository: HistoryRepository) : BaseViewModel() {
    /**
     * A behavior subject so late subscribers receive the last searched keyword immediately.
     */
    private val mSearchKeySubject: BehaviorSubject<String> = BehaviorSubject.create()

    fun observeKeywords(): Observable<String> {
        return mSearchKeySubject.hide()
    }

    val mSearchResultSubject: PublishSubject<Resource<Pagination<SearchBook>>> = PublishSubject.create()
    fun search(keyword: String) {
        mSearchKeySubject.onNext(keyword)
        // Saving runs on the io scheduler and is fire-and-forget; its result and any error are
        // not observed, and the keyword is emitted first.
        Completable.fromAction { repository.saveHistoryKey(keyword) }
            .subscribeOn(Schedulers.io())
            .subscribe()
    }

    companion object {
        /**
         * offset is passed through to the repository unchanged; the fragment supplies the number of
         * loaded items.
         */
        fun searchBook(viewModel: SearchViewModel, keyword: String, offset: Int): Observable<Resource<Pagination<SearchBook>>> {
            return viewModel.repository.searchBook(keyword, offset)
                .map { Resource(it) }
                .onErrorReturn { Resource(ResourceState.ERROR, "获取结果出错") }
                .toObservable()
        }
    }

}
