/*
 * RxJava Action that, when run, pushes true onto the presenter's completion subject.
 */
package com.sellano.xssc.app.ui.exchangecash

import io.reactivex.functions.Action

private class CompletionAction(private val presenter: ExchangeCashPresenter) : Action {
  override fun run() {
    presenter.completeSubject.onNext(true)
  }
}
