/*
 * Adapts a Kotlin function to an RxJava Consumer by forwarding each value.
 */
package com.sellano.xssc.app.ui.accountcenter

import io.reactivex.functions.Consumer

internal class InvokeConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
    override fun accept(value: Any) {
        function(value)
    }
}
