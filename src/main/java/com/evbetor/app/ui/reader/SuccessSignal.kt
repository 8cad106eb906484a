/*
 * Ignores its argument and sets the presenter's stateSubject to PageState.Loading, which later
 * subscribers receive on subscribing.
 */
package com.evbetor.app.ui.reader

import com.evbetor.app.domain.PageState
import io.reactivex.functions.Consumer

private class SuccessSignal
(
    private val presenter: ReaderPresenter,
    private val index: Int
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        presenter.stateSubject.onNext(PageState.Loading)
    }
}
