/*
 * Loads a page of books from the history repository and publishes each outcome on mGenreList as a
 * Resource. A failed load becomes an ERROR Resource with a fixed message, not an error signal, so
 * the subject stays open for later pages.
 */
package com.sellano.xssc.app.ui.genre.list.search

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.domain.repository.HistoryRepository
import io.reactivex.subjects.BehaviorSubject

class GenreSearchListViewModel(private val search: HistoryRepository) : BaseViewModel() {

    val mGenreList = BehaviorSubject.create<Resource<Pagination<SearchBook>>>()

    fun loadPage(page: Int) {
        val disposable = search.loadSectionBooks(page)
            .map { Resource(it) }
            .onErrorReturn { Resource(ResourceState.ERROR, "获取全本书籍失败") }
            .subscribe({ mGenreList.onNext(it) }, Throwable::printStackTrace)
        // Registered with the base class; the fragment clears these through disposables.
        addDisposable(disposable)
    }
}
