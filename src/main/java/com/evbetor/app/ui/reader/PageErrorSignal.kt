/*
 * Resolves a Throwable into PageState.Error with its code and description and sends it on
 * pageEvents, reaching only current subscribers, as loadNeighbourChapter does on failure.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.domain.PageState
import com.evbetor.app.exception.asResolvedError
import io.reactivex.functions.Consumer

internal class PageErrorSignal
(
    private val presenter: ReaderPresenter
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.pageEvents.onNext(PageState.Error(throwable.asResolvedError().code, throwable.asResolvedError().desc))
    }
}
