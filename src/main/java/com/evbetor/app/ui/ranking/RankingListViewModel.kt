/*
 * Loads the ranked books of one type and publishes each outcome into a subject that views observe.
 * SuccessMapper wraps a loaded list in a Resource, and ErrorMapper turns any upstream error into
 * an ERROR Resource through onErrorReturn, so a failure reaches observers as a value rather than
 * as a stream error.
 */
package com.evbetor.app.ui.ranking

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.RankBook
import com.elritix.domain.repository.SearchRepository
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class RankingListViewModel(
        private val repository: SearchRepository,
        private val mType: String) : BaseViewModel() {

    private val disposables = CompositeDisposable()

    val resultSubject: BehaviorSubject<Resource<List<RankBook>>> = BehaviorSubject.create()

    fun loadRankBooks() {
        // Only onNext is forwarded to the subject, so completion is dropped and the subject stays
        // open for later calls; the subscription is held in disposables.
        disposables.add(repository.loadRankBooks(mType).map(SuccessMapper).onErrorReturn(ErrorMapper)
                .subscribe(resultSubject::onNext, Throwable::printStackTrace))
    }

    object SuccessMapper : Function<List<RankBook>, Resource<List<RankBook>>> {
        override fun apply(list: List<RankBook>): Resource<List<RankBook>> {
            return Resource(list)
        }
    }

    object ErrorMapper : Function<Throwable, Resource<List<RankBook>>> {
        override fun apply(t: Throwable): Resource<List<RankBook>> {
            return Resource(ResourceState.ERROR, "获取排行榜书籍失败")
        }
    }
}
