/*
 * Loads the book list for one ranking type and publishes it as a Resource through the books
 * subject, so a failed load arrives as an ERROR value rather than ending the stream.
 */
package com.sellano.xssc.app.ui.ranking

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.RankBook
import com.elritix.domain.repository.SearchRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class RankBookViewModel(private val repository: SearchRepository, private val mType: String) : BaseViewModel() {
  /**
   * Being a BehaviorSubject, it replays the latest Resource to each new subscriber.
   */
  internal val books: BehaviorSubject<Resource<List<RankBook>>> = BehaviorSubject.create<Resource<List<RankBook>>>()

  internal fun loadBooks() {
    // The subscription goes through addDisposable; the throwable consumer only logs errors that
    // onErrorReturn does not turn into a value.
    addDisposable(this.repository.loadRankBooks(mType)
        .map { Resource(it) as Resource<List<RankBook>> }
        .onErrorReturn { Resource<List<RankBook>>(ResourceState.ERROR, "获取排行榜书籍失败") }
        .subscribe(Consumer<Resource<List<RankBook>>> { this.books.onNext(it) },
            Consumer<Throwable> { it.printStackTrace() }))
  }
}
