/*
 * Action that pushes PageState.Loading onto the presenter's pageEvents; loadNeighbourChapter runs
 * it from doFinally.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.domain.PageState
import io.reactivex.functions.Action

internal class DoneSignal
(
    private val presenter: ReaderPresenter
) : Action {
    override fun run() {
        presenter.pageEvents.onNext(PageState.Loading)
    }
}
