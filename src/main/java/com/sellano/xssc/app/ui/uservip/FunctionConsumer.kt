/*
 * Adapts a Kotlin function into an RxJava Consumer that forwards each value unchanged.
 */
package com.sellano.xssc.app.ui.uservip

import io.reactivex.functions.Consumer

/**
 * consumer
 */
class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any?> {

  override fun accept(t: Any?) = function(t)
}
