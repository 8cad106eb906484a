/*
 * Converts a recommendation to a domain Recommend, copying its name, type, limit time and id and
 * converting each book through toBook.
 */
package com.elritix.data

import com.elritix.data.mapper.toBook
import com.elritix.data.network.model.RecommendModel
import com.elritix.domain.model.Recommend
import io.reactivex.functions.Function

internal object RecommendMapper : Function<RecommendModel, Recommend> {
    override fun apply(t: RecommendModel): Recommend =
            Recommend(t.name, t.data.map { it.toBook() }, t.type, t.limitTime, t.id)
}
