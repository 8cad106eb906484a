package com.sellano.xssc.app.ui.exchangecash

import com.elritix.domain.model.Message2
import io.reactivex.functions.Consumer

/**
 * RxJava Consumer that forwards each Message2 unchanged onto the presenter's message subject.
 */
private class MessageConsumer(private val presenter: ExchangeCashPresenter) : Consumer<Message2> {
  override fun accept(message: Message2) {
    presenter.messageSubject.onNext(message)
  }
}
