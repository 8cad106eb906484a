/*
 * Turns a load failure into an ERROR resource carrying the resolved error description and pushes
 * it to the presenter's loadState.
 */
package com.evbetor.app.ui.bookdetail.index

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.exception.asResolvedError

import io.reactivex.functions.Consumer

internal class ErrorConsumer(private val presenter: BookIndexPresenter) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        presenter.loadState.onNext(Resource(ResourceState.ERROR, throwable.asResolvedError().desc))
    }
}
