/*
 * Loads genre books from the rank repository and publishes each result, success or failure, as a
 * Resource on a replaying subject. Errors become ERROR resources instead of terminating the
 * subject, so it keeps delivering later loads.
 */
package com.sellano.xssc.app.ui.genre.list

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Pagination
import com.elritix.domain.model.SearchBook
import com.elritix.domain.repository.RankRepository
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class GenreListViewModel(
        private val repository: RankRepository,
        private val mClassTd: String,
        private val genreId: Int)
    : BaseViewModel() {

    val mGenreList: BehaviorSubject<Resource<Pagination<SearchBook>>> = BehaviorSubject.create<Resource<Pagination<SearchBook>>>()


    /**
     * Each call adds its own subscription; several calls can be pending at once, and their results
     * reach mGenreList in completion order.
     */
    fun loadGenreList(page: Int) {
        addDisposable(repository.loadGenreBooks(genreId, mClassTd, page)
                .map(SuccessMapper)
                .onErrorReturn(ErrorMapper)
                .subscribe({ mGenreList.onNext(it) }, Throwable::printStackTrace))
    }

    private object SuccessMapper : Function<Pagination<SearchBook>, Resource<Pagination<SearchBook>>> {
        override fun apply(it: Pagination<SearchBook>): Resource<Pagination<SearchBook>> {
            return Resource(it)
        }
    }

    /**
     * Discards the throwable and returns a fixed error message, so any failure shows the same
     * text.
     */
    private object ErrorMapper : Function<Throwable, Resource<Pagination<SearchBook>>> {
        override fun apply(it: Throwable): Resource<Pagination<SearchBook>> {
            return Resource(ResourceState.ERROR, "获取分类书籍失败")
        }
    }

}
