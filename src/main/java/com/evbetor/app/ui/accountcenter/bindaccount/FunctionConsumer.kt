/*
 * Adapts a Kotlin lambda into an RxJava Consumer, forwarding each value to it.
 */
package com.evbetor.app.ui.accountcenter.bindaccount

import io.reactivex.functions.Consumer

class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }

}
