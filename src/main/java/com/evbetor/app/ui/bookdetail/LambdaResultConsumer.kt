/*
 * Wraps a Kotlin lambda as a typed RxJava Consumer<T>, calling it with each value.
 */
package com.evbetor.app.ui.bookdetail

import io.reactivex.functions.Consumer

class LambdaResultConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
              override fun accept(t: T) {
                function(t)
              }
            }
