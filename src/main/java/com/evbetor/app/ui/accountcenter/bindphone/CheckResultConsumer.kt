/*
 * Wraps a Kotlin lambda so it can be passed where RxJava expects a Consumer.
 */
package com.evbetor.app.ui.accountcenter.bindphone

import io.reactivex.functions.Consumer

class CheckResultConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }

}
