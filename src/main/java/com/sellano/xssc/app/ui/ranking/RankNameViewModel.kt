/*
 * Holds the list of ranking names in a subject; NamesConsumer pushes each loaded list into it, and
 * NamesPrintStackTraceRef prints any load error.
 */
package com.sellano.xssc.app.ui.ranking

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.RankName
import com.elritix.domain.repository.SearchRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class RankNameViewModel(internal val repository: SearchRepository) : BaseViewModel() {

  /**
   * A late subscriber immediately receives the most recent list.
   */
  internal val names: BehaviorSubject<List<RankName>> = BehaviorSubject.create<List<RankName>>()

  // Forwards each loaded list of ranking names to the names subject.
  internal class NamesConsumer(private val viewModel: RankNameViewModel) : Consumer<Any> {
    override fun accept(value: Any) {
      // The element type is unchecked at runtime; a value that is not a List throws
      // ClassCastException.
      viewModel.names.onNext(value as List<RankName>)
    }
  }

  /**
   * A function object so it can be passed wherever a Throwable handler is expected.
   */
  private object NamesPrintStackTraceRef : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
      throwable.printStackTrace()
    }
  }

}
