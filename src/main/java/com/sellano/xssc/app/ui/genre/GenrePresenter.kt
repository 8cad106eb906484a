/*
 * Loads genres from the rank repository and publishes each outcome, wrapped in a Resource, to a
 * BehaviorSubject that the view observes.
 */
package com.sellano.xssc.app.ui.genre

import com.evbetor.app.domain.Resource
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Genre
import com.elritix.domain.repository.RankRepository
import io.reactivex.subjects.BehaviorSubject

class GenrePresenter(private val repository: RankRepository) : BaseViewModel() {

    val mGenreType: BehaviorSubject<Resource<List<Genre>>> = BehaviorSubject.create<Resource<List<Genre>>>()

    fun loadGenres() {
        val subscribe = repository.loadGenres()
            .map(SuccessMapper)
            .onErrorReturn(ErrorMapper)
            .subscribe { it -> mGenreType.onNext(it) }
        addDisposable(subscribe)
    }
}
