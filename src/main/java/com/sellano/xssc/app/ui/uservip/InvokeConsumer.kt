/*
 * Wraps a lambda as an RxJava Consumer, passing every accepted value straight to it.
 */
package com.sellano.xssc.app.ui.uservip

import io.reactivex.functions.Consumer

/**
 * consumer
 */
class InvokeConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {

  override fun accept(t: Any?) = function(t)
}
