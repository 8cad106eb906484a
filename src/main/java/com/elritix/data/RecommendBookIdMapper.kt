/*
 * Collects the id of each recommended book, in order, for initBookshelf to fetch.
 */
package com.elritix.data

import com.elritix.data.network.model.RecommendModel
import io.reactivex.functions.Function

internal object RecommendBookIdMapper : Function<RecommendModel, List<Int>> {
    override fun apply(t: RecommendModel): List<Int> = t.data.map { it.id }
}
