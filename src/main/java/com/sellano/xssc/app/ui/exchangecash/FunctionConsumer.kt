package com.sellano.xssc.app.ui.exchangecash

import io.reactivex.functions.Consumer

/**
 * Wraps a Kotlin function as an RxJava Consumer and ignores its return value.
 */
private class FunctionConsumer(private val function: (Any) -> Any) : Consumer<Any> {
    override fun accept(t: Any) {
        function(t)
    }
}
