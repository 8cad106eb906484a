/*
 * Converts a Throwable through asResolvedError and pushes PageState.Error with that code and
 * description onto stateSubject, replacing whatever state it last held.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.domain.PageState
import com.evbetor.app.exception.asResolvedError
import io.reactivex.functions.Consumer

private class RetryErrorSignal
(
    private val presenter: ReaderPresenter,
    private val index: Int
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.stateSubject.onNext(PageState.Error(throwable.asResolvedError().code, throwable.asResolvedError().desc))
    }
}
