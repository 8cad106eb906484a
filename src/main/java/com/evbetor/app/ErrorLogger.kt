/*
 * RxJava error consumer that only prints each received throwable's stack trace.
 */
package com.evbetor.app

import io.reactivex.functions.Consumer

object ErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
