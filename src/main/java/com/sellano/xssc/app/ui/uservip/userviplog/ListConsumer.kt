/*
 * Wraps a typed lambda as an RxJava Consumer, forwarding each item to it.
 */
package com.sellano.xssc.app.ui.uservip.userviplog

import io.reactivex.functions.Consumer

/**
 * consumer
 */
class ListConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

  override fun accept(t: T) = function(t)
}
