/*
 * Adapts a Kotlin function to an RxJava Consumer, discarding the function's return value.
 */
package com.sellano.xssc.app.ui.exchangecash

import io.reactivex.functions.Consumer

private class CallbackConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
