/*
 * Resolves a Throwable and pushes only its description text onto the presenter's error subject.
 */
package com.sellano.xssc.app.ui.exchangecash

import com.evbetor.app.exception.asResolvedError
import io.reactivex.functions.Consumer

private class ErrorDescConsumer(private val presenter: ExchangeCashPresenter) : Consumer<Throwable> {
  override fun accept(e: Throwable) {
    presenter.errorSubject.onNext(e.asResolvedError().desc)
  }
}
