/*
 * Views a string array as a list, used for hot keywords.
 */
package com.elritix.data

import io.reactivex.functions.Function

internal object ToListMapper : Function<Array<String>, List<String>> {
    override fun apply(t: Array<String>): List<String> = t.asList()
}
