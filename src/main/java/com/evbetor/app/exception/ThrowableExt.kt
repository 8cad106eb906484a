/*
 * Any throwable that is not a ResolvedErrorException becomes code -2, which resolveErrorHint shows
 * as the common error text.
 */
package com.evbetor.app.exception

import com.elritix.domain.exception.ResolvedErrorException

fun Throwable.asResolvedError(): ResolvedErrorException {
    return when (this) {
        is ResolvedErrorException -> {
            this
        }
        else -> {
            ResolvedErrorException(-2, "")
        }
    }
}
