/*
 * Passes only items that, cast to String, equal the given key.
 */
package com.elritix.data

import io.reactivex.functions.Predicate

class KeyMatchPredicate<T : Any>(private val key: String) : Predicate<T> {
    override fun test(t: T): Boolean = (t as String) == key
}
