/*
 * Fetches the list of rank names from the repository and pushes it into nameSubject, which replays
 * the latest list to each new observer. RankNameConsumer forwards each emitted list, and the
 * companion StackTracePrinter only prints an error that remains after the retries.
 */
package com.evbetor.app.ui.ranking

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.RankName
import com.elritix.domain.repository.SearchRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.BehaviorSubject

class RankingViewModel(private val repository: SearchRepository) : BaseViewModel() {

    val nameSubject: BehaviorSubject<List<RankName>> = BehaviorSubject.create()

    fun loadNames() {
        // retry(3) resubscribes a few times on error, then StackTracePrinter receives the error.
        repository.loadRankNames().retry(3)
                .subscribe(RankNameConsumer(this), StackTracePrinter)
    }

    class RankNameConsumer(private val viewModel: RankingViewModel) : Consumer<List<RankName>> {
        override fun accept(list: List<RankName>) {
            viewModel.nameSubject.onNext(list)
        }
    }

    /**
     * Being the companion object, it is passed by the class name as the error handler in
     * loadNames.
     */
    companion object StackTracePrinter : (Throwable) -> Unit {
        override fun invoke(p1: Throwable) {
            p1.printStackTrace()
        }
    }
}
