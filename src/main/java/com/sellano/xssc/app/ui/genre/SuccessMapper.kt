/*
 * Wraps a successfully loaded genre list in a Resource for the presenter's subject.
 */
package com.sellano.xssc.app.ui.genre

import com.evbetor.app.domain.Resource
import com.elritix.domain.model.Genre
import io.reactivex.functions.Function

internal object SuccessMapper : Function<List<Genre>, Resource<List<Genre>>> {

    override fun apply(items: List<Genre>): Resource<List<Genre>> {
        return Resource(items)
    }
}
