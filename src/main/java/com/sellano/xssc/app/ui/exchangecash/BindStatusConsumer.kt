/*
 * Forwards a bind message to the presenter, emitting true on its bound subject only when the
 * accounts contain "wx_gzh".
 */
package com.sellano.xssc.app.ui.exchangecash

import com.elritix.domain.model.BindMessage
import io.reactivex.functions.Consumer

private class BindStatusConsumer(private val presenter: ExchangeCashPresenter) : Consumer<BindMessage> {
  override fun accept(bindMessage: BindMessage) {
    presenter.wxGzhBoundSubject.onNext(bindMessage.accounts.contains("wx_gzh"))
  }
}
