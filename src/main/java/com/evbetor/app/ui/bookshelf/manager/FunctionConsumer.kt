/*
 * Adapts a Kotlin function into an RxJava Consumer of Throwable, for use as an error callback.
 */
package com.evbetor.app.ui.bookshelf.manager

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Throwable) -> Unit) : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        function(t)
    }
}
