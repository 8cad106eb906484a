/*
 * Turns a Throwable into a Message2 of its resolved code and description and pushes it onto the
 * presenter's message subject, as the presenter's onError does.
 */
package com.sellano.xssc.app.ui.exchangecash

import com.evbetor.app.exception.asResolvedError
import com.elritix.domain.model.Message2
import io.reactivex.functions.Consumer

private class ErrorToMessageConsumer(private val presenter: ExchangeCashPresenter) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    presenter.messageSubject.onNext(Message2(e.asResolvedError().code, e.asResolvedError().desc))
  }
}
