/*
 * Wraps a Kotlin lambda as an RxJava Consumer<Any>, calling it for each value.
 */
package com.evbetor.app.ui.bookdetail

import io.reactivex.functions.Consumer

class LambdaConsumer(private val function: (Any) -> Unit) : Consumer<Any> {
              override fun accept(t: Any) {
                function(t)
              }
            }
