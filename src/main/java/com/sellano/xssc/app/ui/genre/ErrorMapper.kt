/*
 * Turns any genre-load failure into an ERROR resource with a fixed message, without inspecting the
 * throwable.
 */
package com.sellano.xssc.app.ui.genre

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.elritix.domain.model.Genre
import io.reactivex.functions.Function

internal object ErrorMapper : Function<Throwable, Resource<List<Genre>>> {
    override fun apply(t: Throwable): Resource<List<Genre>> {
        return Resource(ResourceState.ERROR, "获取分类失败")
    }
}
